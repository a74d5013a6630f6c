/*
 * Lists the user's published issues from BelraRia_PublishModel. The request is started in
 * onCreate, and the reply binds an adapter over the model's issueList. Tapping an issue that has
 * quotes opens BelraRia_RodShangHuActivity with that issue's id.
 */
package com.quabetix.belraria.activity.mykaracitvity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.belraria.R;
import com.quabetix.belraria.adapter.BelraRia_PublisOrder_Adapter;
import com.quabetix.belraria.model.BelraRia_PublishModel;

import org.json.JSONException;
import org.json.JSONObject;

public class BelraRia_PublishOrderActivity extends BaseActivity implements
		View.OnClickListener, BusinessResponse {

	private FrameLayout right;
	private LinearLayout back;
	private TextView title;
	private ListView issueListView;
	private BelraRia_PublisOrder_Adapter adapter;
	private BelraRia_PublishModel publishModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.belraria_publish_list);
		publishModel = new BelraRia_PublishModel(this);
		publishModel.addResponseListener(this);
		// The reply handler needs issueListView, which initBody assigns a few lines below.
		publishModel.getIssue();
		init();
		initBody();
		loading("发布需求");
	}

	private void init() {
		back = (LinearLayout) findViewById(R.id.topview_left_layout);
		right = (FrameLayout) findViewById(R.id.topview_right_layout);
		right.setVisibility(View.INVISIBLE);
		title = (TextView) findViewById(R.id.belraria_top_text);
		title.setText("发布需求");

	}

	private void initBody() {
		issueListView = (ListView) findViewById(R.id.carNum_listView);
		back.setOnClickListener(this);
		issueListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// only issues that have received quotes open the merchant list
				if (publishModel.issueList.get(position).quote_num!=0){
				Intent intent = new Intent(BelraRia_PublishOrderActivity.this,
						BelraRia_RodShangHuActivity.class);
				intent.putExtra("issue_id",
						publishModel.issueList.get(position).issue_id);
				startActivity(intent);
			}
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

		if (loadResult(jo, publishModel.issueList.size())) {
			// Only replies whose URL ends in "issue" bind the list.
			if (url.endsWith("issue")) {
				setAdapter();
			}
		}

	}

	@Override
	public void networkRetry() {
		// A retry after a network failure repeats the same issue request.
		publishModel.getIssue();
	}

	private void setAdapter() {
		// The adapter is created once around issueList, and later replies only notify it to
		// redraw.
		if (null == adapter) {
			adapter = new BelraRia_PublisOrder_Adapter(this,
					publishModel.issueList);
			issueListView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
}
