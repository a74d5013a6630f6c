/*
 * Shows the recommended apps that RecommnetModel loads. The adapter and the model share one list,
 * so the reply only needs a redraw.
 */
package com.quabetix.belraria.activity.mykaracitvity.more;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.belraria.R;
import com.quabetix.belraria.adapter.Belraria_RecommentApp_Adapter;
import com.quabetix.belraria.model.RecommnetModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Recommended apps; a row opens the app's page in the app market.
 */
public class BelraRia_More_RecommentActivity extends BaseActivity implements BusinessResponse,
		AdapterView.OnItemClickListener {

	private RecommnetModel recommentModel;
	private Belraria_RecommentApp_Adapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_list);
		((TextView) findViewById(R.id.belraria_top_text)).setText("应用推荐");
		findViewById(R.id.topview_right_layout).setVisibility(View.INVISIBLE);
		findViewById(R.id.topview_left_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		recommentModel = new RecommnetModel(this);
		recommentModel.addResponseListener(this);
		// The adapter is handed the model's own recommentapps list. When the model fills that
		// list, notifyDataSetChanged in OnMessageResponse is enough to show the new rows.
		adapter = new Belraria_RecommentApp_Adapter(this, recommentModel.recommentapps);
		ListView listView = (ListView) findViewById(R.id.screen_listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// The request is made after the adapter is attached, so the reply has a list view to
		// update.
		recommentModel.getRecommentApp();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + recommentModel.recommentapps.get(position).packageName));
		startActivity(intent);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Only the recommendation reply triggers a redraw; replies for other URLs are ignored.
		if (url.endsWith("recomment/app")) {
			adapter.notifyDataSetChanged();
		}
	}
}
