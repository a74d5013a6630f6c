/*
 * Lists the seller quotes for one issue, whose id comes from the "issue_id" extra. The quotes are
 * loaded by BelraRia_PublishModel and shown in a pull-to-refresh list. Refresh reloads the first
 * page, and load-more asks for further pages while the model's hasNext is set. Every reply lands
 * in OnMessageResponse, which stops the list indicators and then creates or refreshes the adapter
 * over publishModel.shanghuList. Tapping a row opens BelraRia_ShangHuActivity with that seller.
 */
package com.quabetix.belraria.activity.mykaracitvity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.belraria.framework.ui.view.listview.XListView;
import com.umeng.analytics.MobclickAgent;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.MyListView;
import com.quabetix.belraria.R;
import com.quabetix.belraria.activity.mykaracitvity.shanghu.BelraRia_ShangHuActivity;
import com.quabetix.belraria.adapter.BelraRia_QuoteShangHuAdapter;
import com.quabetix.belraria.model.BelraRia_PublishModel;

import org.json.JSONException;
import org.json.JSONObject;

public class BelraRia_RodShangHuActivity extends BaseActivity implements
		View.OnClickListener, BusinessResponse, XListView.IXListViewListener {

	private MyListView myListView;
	private TextView title;
	private LinearLayout back;
	private FrameLayout right;
	private BelraRia_PublishModel publishModel;
	private BelraRia_QuoteShangHuAdapter adapter;
	private long issue_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.belraria_robshanghu);
		// Defaults to 0 when absent; the same id is used for the request, for later pages and for
		// matching replies.
		issue_id = getIntent().getLongExtra("issue_id", 0);
		publishModel = new BelraRia_PublishModel(this);
		publishModel.addResponseListener(this);
		// The reply is asynchronous and is handled in OnMessageResponse, which uses myListView as
		// set up in initTop.
		publishModel.getQuote(issue_id);

		initTop();
	}

	private void initTop() {
		back = (LinearLayout) findViewById(R.id.topview_left_layout);
		title = (TextView) findViewById(R.id.belraria_top_text);
		title.setText("商家报价");
		right = (FrameLayout) findViewById(R.id.topview_right_layout);
		right.setVisibility(View.INVISIBLE);

		myListView = (MyListView) findViewById(R.id.rob_listView);
		// The id 0 is handed back to onRefresh and onLoadMore, which ignore it.
		myListView.setXListViewListener(this, 0);
		myListView.setRefreshTime();
		back.setOnClickListener(this);
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(BelraRia_RodShangHuActivity.this,
						BelraRia_ShangHuActivity.class);
				// List positions are one ahead of shanghuList indices, so tapping position 1 opens
				// the seller at index 0.
				intent.putExtra("shanghu", publishModel.shanghuList
						.get(position - 1));
				startActivity(intent);
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topview_left_layout:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// The match includes issue_id, so both first-page and more-page replies for this issue end
		// here and others are ignored.
		if (url.endsWith("issue/seller_quote/" + issue_id)) {
			// Both indicators are stopped whichever gesture started the request.
			myListView.stopLoadMore();
			myListView.stopRefresh();
			if (publishModel.hasNext) {
				myListView.setPullLoadEnable(true);
			} else {
				// Turning load-more off on the last page stops further load-more gestures.
				myListView.setPullLoadEnable(false);
			}
			setAdapter();
		}
	}

	private void setAdapter() {
		// The first reply builds the adapter over publishModel.shanghuList; later replies only
		// notify, which relies on the adapter reading that same list.
		if (adapter == null || myListView.getAdapter() == null) {
			adapter = new BelraRia_QuoteShangHuAdapter(this,
					publishModel.shanghuList);
			myListView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onRefresh(int id) {
		publishModel.getQuote(issue_id);
	}

	@Override
	public void onLoadMore(int id) {
		// The guard keeps a load-more gesture from requesting past the last page.
		if (publishModel.hasNext) {
			publishModel.getMoreQuote(issue_id);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}

}
