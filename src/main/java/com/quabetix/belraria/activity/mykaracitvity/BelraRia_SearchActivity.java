/*
 * Sends the typed keyword, with the current position from LocationUtil, to SellerModel's seller
 * list request. The reply's sellers are copied into the list this screen's adapter shows. A tapped
 * row opens the reservation screen for that seller, using the same list to find it.
 */
package com.quabetix.belraria.activity.mykaracitvity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.belraria.R;
import com.quabetix.belraria.Utils.map.LocationUtil;
import com.quabetix.belraria.Utils.string.StringUtils;
import com.quabetix.belraria.activity.mykaracitvity.shanghu.BelraRia_ReserveActivity;
import com.quabetix.belraria.adapter.BelraRia_ShouYe_listView_Adapter;
import com.quabetix.belraria.model.ProtocolConst;
import com.quabetix.belraria.model.SellerModel;
import com.quabetix.belraria.protocol.SHANGHU;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Searches sellers by keyword (sent as "q" to the seller list) and opens the tapped seller. The
 * "keyword" extra, when not empty, is searched at once.
 */
public class BelraRia_SearchActivity extends BaseActivity implements View.OnClickListener,
		BusinessResponse, AdapterView.OnItemClickListener {

	private EditText keywordEdit;
	private TextView emptyText;
	private SellerModel dataModel;
	/** Own copy of the results, so the model's cached sellers are not shown before a search. */
	private ArrayList<SHANGHU> sellers = new ArrayList<SHANGHU>();
	private BelraRia_ShouYe_listView_Adapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_search);
		((TextView) findViewById(R.id.belraria_top_text)).setText("搜索商户");
		findViewById(R.id.topview_right_layout).setVisibility(View.INVISIBLE);
		findViewById(R.id.topview_left_layout).setOnClickListener(this);
		findViewById(R.id.search_bt).setOnClickListener(this);
		keywordEdit = (EditText) findViewById(R.id.search_keyword);
		emptyText = (TextView) findViewById(R.id.search_empty);
		ListView listView = (ListView) findViewById(R.id.search_list);
		// The adapter holds this list object, so results are copied into it in place rather than
		// replacing the list.
		adapter = new BelraRia_ShouYe_listView_Adapter(this, sellers);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		dataModel = new SellerModel(this);
		dataModel.addResponseListener(this);

		String keyword = getIntent().getStringExtra("keyword");
		// A keyword of only spaces passes this check, but search() trims it and shows the "请输入关键字"
		// toast instead of searching.
		if (!StringUtils.isEmpty(keyword)) {
			keywordEdit.setText(keyword);
			search();
		}
	}

	/**
	 * The position sent is the last location fix, or the Shenzhen default until a first fix
	 * arrives.
	 */
	private void search() {
		String keyword = keywordEdit.getText().toString().trim();
		// Trimmed, so a keyword of only spaces is rejected before any request is made.
		if (keyword.length() == 0) {
			showToast("请输入关键字");
			return;
		}
		CloseKeyBoard(keywordEdit);
		// District 0 and order "distance" are the nearby tab's defaults (all districts, nearest first).
		dataModel.getHotSellerWithInfo(LocationUtil.longitude, LocationUtil.latitude, keyword, -1, 0, "",
				"distance");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topview_left_layout:
			finish();
			break;
		case R.id.search_bt:
			search();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, BelraRia_ReserveActivity.class);
		// The position indexes sellers, the same list the adapter draws, so the row and the seller
		// match.
		intent.putExtra("seller_id", sellers.get(position).seller_id);
		startActivity(intent);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith(ProtocolConst.HOTSELLER)) {
			// Each reply replaces the previous results rather than appending to them.
			sellers.clear();
			sellers.addAll(dataModel.hotshanghulist);
			adapter.notifyDataSetChanged();
			// The empty text is updated only when a reply arrives. Before the first search it
			// keeps the visibility set in the layout.
			emptyText.setVisibility(sellers.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}
}
