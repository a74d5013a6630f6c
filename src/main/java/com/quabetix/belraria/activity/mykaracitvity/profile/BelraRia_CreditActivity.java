/*
 * Shows a points screen whose list rows come from BelraRia_ScoreModel's score_list. A header shows
 * the total taken from the "score" intent extra and that total converted to money. onCreate builds
 * the top bar and then the header, and only afterwards starts the first request. Replies reach
 * OnMessageResponse, which sets load-more from hasNext and binds the adapter. The right-hand text
 * opens WebViewActivity with the rules URL.
 */
package com.quabetix.belraria.activity.mykaracitvity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.belraria.framework.ui.view.listview.XListView;
import com.umeng.analytics.MobclickAgent;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.activity.WebViewActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.MyListView;
import com.quabetix.belraria.R;
import com.quabetix.belraria.adapter.BelraRia_Credit_listView_Adapter;
import com.quabetix.belraria.model.BelraRia_ScoreModel;
import com.quabetix.belraria.model.ProtocolConst;
import com.quabetix.belraria.protocol.BELRARIA_SCORE;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BelraRia_CreditActivity extends BaseActivity implements
		View.OnClickListener, BusinessResponse, XListView.IXListViewListener {
	/**
	 * Extra keys that pass a URL and a page title to WebViewActivity.
	 */
	public static final String WEBURL = "weburl";
	public static final String WEBTITLE = "webtitle";

	private LinearLayout back;
	private ImageView right;
	private TextView title, creditRule, rightText;
	private LayoutInflater inflater;
	private MyListView mListView;
	BelraRia_Credit_listView_Adapter adapter;
	private TextView creditSum,txt_sunmoney;
	private BelraRia_ScoreModel scoreModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.belraria_mycredit);
		inflater = LayoutInflater.from(this);
		// initTop must run first because it assigns mListView, which initheaderAndBottom adds the
		// header to.
		initTop();
		initheaderAndBottom();
		scoreModel = new BelraRia_ScoreModel(this);
		scoreModel.addResponseListener(this);
		scoreModel.getSore();
		loading("我的积分");
	}

	private void initTop() {
		back = (LinearLayout) findViewById(R.id.topview_left_layout);
		right = (ImageView) findViewById(R.id.top_view_right);
		right.setVisibility(View.GONE);
		rightText = (TextView) findViewById(R.id.belraria_collection_text);
		rightText.setText("规则");
		rightText.setVisibility(View.VISIBLE);
		title = (TextView) findViewById(R.id.belraria_top_text);
		title.setText("我的积分");
		back.setOnClickListener(this);
		rightText.setOnClickListener(this);
		mListView = (MyListView) findViewById(R.id.credit_listview);
		mListView.setXListViewListener(this, 0);
		// Load-more starts enabled; OnMessageResponse turns it off once the model reports no next
		// page.
		mListView.setPullLoadEnable(true);
	}

	private void initheaderAndBottom() {
		View header = inflater.inflate(R.layout.belraria_mycredit_header, null);
		creditSum = (TextView) header.findViewById(R.id.mycredit_text);
		txt_sunmoney = (TextView) header.findViewById(R.id.txt_sunmoney);
		// If the extra is missing or not an integer, parseInt throws, the exception is caught and
		// the money text is left unset.
		try {
			String socrestr = getIntent().getStringExtra("score");
			creditSum.setText(socrestr + "分");
			int score = Integer.parseInt(socrestr);
			// 100 points are worth one yuan
			int money = score/100;
			txt_sunmoney.setText(money + "元");
		} catch (Exception e) {
			e.printStackTrace();
		}

        // The header is added before any adapter is set, as ListView requires on older platform
        // versions; it also shifts row positions down by one.
        mListView.addHeaderView(header);
	}

	private void setAdapter() {
		// The adapter is created once around score_list, and later replies only notify it.
		if (adapter == null || mListView.getAdapter() == null) {
			adapter = new BelraRia_Credit_listView_Adapter(this,
					scoreModel.score_list);
			mListView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	public void signupFields() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.topview_left_layout:
			finish();
			break;
		case R.id.belraria_collection_text:
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra(WEBURL, ProtocolConst.CREDITRULE);
			intent.putExtra(WEBTITLE, "积分规则");
			startActivity(intent);
			break;
		}
	}

	public void signup() {

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// The list is updated only when loadResult accepts the reply, and loadResult is also given
		// the current list size.
		if (loadResult(jo, scoreModel.score_list.size())) {
			mListView.stopRefresh();
			if (!scoreModel.hasNext) {
				mListView.stopLoadMore();
				mListView.setPullLoadEnable(false);
			} else {
				mListView.setPullLoadEnable(true);
			}
			// Only replies to the SCORE URL bind the adapter.
			if (url.endsWith(ProtocolConst.SCORE)) {
				setAdapter();
			}
		}

	}

	@Override
	public void networkRetry() {
		// A retry after a network failure reloads the first page, the same as a pull-to-refresh.
		onRefresh(0);
	}

	/**
	 * Adds up the score of each entry; an empty list gives 0.
	 */
	private int sumScore(ArrayList<BELRARIA_SCORE> score_list) {
		int sum = 0;
		for (int i = 0; i < score_list.size(); i++) {
			sum += score_list.get(i).score;
		}
		return sum;
	}

	public void CloseKeyBoard() {

	}

	@Override
	public void onRefresh(int id) {
		scoreModel.getSore();
	}

	@Override
	public void onLoadMore(int id) {
		// The next page is requested only while the model reports that more pages exist.
		if (scoreModel.hasNext)
			scoreModel.getMoreSore();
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
