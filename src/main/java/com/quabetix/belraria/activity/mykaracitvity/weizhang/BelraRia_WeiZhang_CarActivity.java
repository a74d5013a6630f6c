/*
 * Lists the bound cars and starts a query for the car that is tapped. Each onResume asks
 * BelraRia_CarModel for the car list, and OnMessageResponse fills or refreshes the list from
 * carModel.bindCars when the reply arrives. A tap on a car stores its index and starts a query
 * through BelraRia_WeizhangModel. On success the query reply opens BelraRia_WeiZhang_Activity with
 * the result; otherwise it opens BelraRia_WeiZhangInfo_Activity. Both screens receive the car at
 * the stored index. Both models report to this activity, so the single OnMessageResponse tells
 * their replies apart by url.
 */
package com.quabetix.belraria.activity.mykaracitvity.weizhang;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.umeng.analytics.MobclickAgent;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.belraria.CommenCodetConst;
import com.quabetix.belraria.R;
import com.quabetix.belraria.adapter.BelraRia_Carlist_Adapter;
import com.quabetix.belraria.component.swipeMenuListView.SwipeMenu;
import com.quabetix.belraria.component.swipeMenuListView.SwipeMenuCreator;
import com.quabetix.belraria.component.swipeMenuListView.SwipeMenuItem;
import com.quabetix.belraria.model.BelraRia_CarModel;
import com.quabetix.belraria.model.BelraRia_WeizhangModel;
import com.quabetix.belraria.model.ProtocolConst;
import com.quabetix.belraria.protocol.BIND_CAR_INFO;

import org.json.JSONException;
import org.json.JSONObject;

public class BelraRia_WeiZhang_CarActivity extends BaseActivity implements
		View.OnClickListener, BusinessResponse {
	/** 顶部 */
	private LinearLayout back;
	private TextView title, txt_top_right;
	private ImageView top_view_right;
	private View right_layout;

	/** body */
	private ListView mListview;
	private BelraRia_Carlist_Adapter adapter;

	private BelraRia_CarModel carModel;
	private BelraRia_WeizhangModel wzModel;

	/**
	 * Index into carModel.bindCars of the car tapped last. The query reply reads it, so bindCars
	 * must still hold that car at the same index when the reply arrives.
	 */
	private int remeberPosition;// 记录车的位置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.belraria_carlist);
		wzModel = new BelraRia_WeizhangModel(this);
		wzModel.addResponseListener(this);
		carModel = new BelraRia_CarModel(this);
		carModel.addResponseListener(this);
		initTop();
		initBody();
	}

	private void initBody() {
		mListview = (ListView) findViewById(R.id.listView_carlist);

		// create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
						0x25)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};

		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// A position equal to the car count opens BelraRia_WeiZhangInfo_AddActivity with
				// REQUESTCODE_CARCODE. For example, with 3 cars, positions 0 to 2 query a car and
				// position 3 takes the else branch.
				if (carModel.bindCars.size() != position) {// 进入车的详情
					// Stored before the request so the reply can find which car was queried.
					remeberPosition = position;
					wzModel.getWeiZhangInfo(carModel.bindCars.get(position));
				} else {// 进入添加车的priview
					Intent intent = new Intent(BelraRia_WeiZhang_CarActivity.this,
							BelraRia_WeiZhangInfo_AddActivity.class);
					BelraRia_WeiZhang_CarActivity.this.startActivityForResult(
							intent, CommenCodetConst.REQUESTCODE_CARCODE);
				}
			}
		});
	}

	/**
	 * Removes the car from bindCars before asking the server to unbind it by id, so the local list
	 * changes at once; the UNBINDCAR reply then refreshes the adapter.
	 */
	public void onDismiss(int dismissPosition) {
		// The car is read before remove, because removing shifts every later entry down by one.
		BIND_CAR_INFO car = carModel.bindCars.get(dismissPosition);
		carModel.bindCars.remove(dismissPosition);
		carModel.unbindCar(car.id);
	}

	/**
	 * Converts dp to pixels using the display density and truncates the result; for example, 90 dp
	 * at density 1.5 gives 135 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	public void initTop() {
		back = (LinearLayout) findViewById(R.id.topview_left_layout);
		right_layout = findViewById(R.id.topview_right_layout);
		top_view_right = (ImageView) findViewById(R.id.top_view_right);
		top_view_right.setVisibility(View.GONE);

		title = (TextView) findViewById(R.id.belraria_top_text);

		title.setText("爱车信息");

		right_layout.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	private void setAdapter() {// 显示ListItem
		// Created once and afterwards only notified, which relies on the adapter holding the same
		// list object that the model fills.
		if (adapter == null) {
			adapter = new BelraRia_Carlist_Adapter(this, carModel.bindCars);
			mListview.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topview_left_layout:
			finish();
			break;
		case R.id.topview_right_layout:
			break;
		default:
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only a query reply reaches these branches. A failed reply, or one with a null jo, still
		// opens the info screen for the stored car.
		if (url.endsWith("weizhang/")) {
			if (jo != null && jo.optInt("ret") == 0) {
				Intent intent = new Intent(this, BelraRia_WeiZhang_Activity.class);
				intent.putExtra("weiz", wzModel.weizInfo);
				intent.putExtra("carinfo", carModel.bindCars.get(remeberPosition));
				// Started with request code WEIZHANG; onActivityResult only passes results on to
				// the base class.
				this.startActivityForResult(intent, CommenCodetConst.WEIZHANG);
			} else {
				Intent intent = new Intent(this,
						BelraRia_WeiZhangInfo_Activity.class);
				intent.putExtra("carinfo", carModel.bindCars.get(remeberPosition));
				this.startActivity(intent);
			}
		}
		// loadResult gets the car count as well as the reply; a null jo (no reply) leaves the
		// message to its network error page.
		if (loadResult(jo, carModel.bindCars.size())) {
			// The car list reply and the unbind reply both end in the same refresh.
			if (url.endsWith(ProtocolConst.CARINFO)) {
				setAdapter();
			} else if (url.endsWith(ProtocolConst.UNBINDCAR)) {
				setAdapter();
			}
		} else if (jo != null) {
			this.showToast(jo.optString("msg"));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();

		try {
			// Runs on every resume, including the return from the add and detail screens, so the
			// car list is requested again each time; the loading text is shown after the request
			// starts.
			updateCarinfo();
			MobclickAgent.onResume(this); // 统计时长
			MobclickAgent.onEvent(this, "weizhang_carlist");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updateCarinfo() {
		carModel.getCarInfo();
		loading("爱车信息");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
