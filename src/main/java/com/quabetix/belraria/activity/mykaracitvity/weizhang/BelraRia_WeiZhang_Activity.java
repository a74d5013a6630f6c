/*
 * Shows one car's query result (plate, place, two amounts, last query time and a list of entries),
 * taken from the "carinfo" and "weiz" intent extras. When the result has need_code 1, the screen
 * first asks BelraRia_WeizhangModel for a code image and shows it in WeiZ_CodePopView. The popup
 * reports back through mHandler, and handleMessage turns its messages into a new query, a new
 * image or a refresh. Replies arrive in OnMessageResponse, which updates the popup for code
 * requests and, on a successful query, replaces weizInfo and runs initUi again.
 */
package com.quabetix.belraria.activity.mykaracitvity.weizhang;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.umeng.analytics.MobclickAgent;
import com.quabetix.BeeFramework.Utils.DateUtil;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.WebImageView;
import com.quabetix.belraria.CommenCodetConst;
import com.quabetix.belraria.PopUpWindow.WeiZ_CodePopView;
import com.quabetix.belraria.R;
import com.quabetix.belraria.adapter.BelraRia_Weizlist_Adapter;
import com.quabetix.belraria.model.BelraRia_WeizhangModel;
import com.quabetix.belraria.protocol.BIND_CAR_INFO;
import com.quabetix.belraria.protocol.BELRARIA_WEIZHANG;

import org.json.JSONException;
import org.json.JSONObject;

public class BelraRia_WeiZhang_Activity extends BaseActivity implements View.OnClickListener, BusinessResponse {
	/** 顶部 */
	private LinearLayout back;
	private TextView title, txt_top_right;
	private ImageView top_view_right;
	private View right_layout;

	/** body */
	private TextView txt_carsn, txt_palce, txt_money, txt_credit, txt_lasttime;
	private WebImageView img_car;
	private View bt_mycar;
	private View layout_nomsg;
	private ListView listView_msg;
	private BelraRia_Weizlist_Adapter adapter;

	/**
	 * The car being queried. Its code field is filled from the popup before each resubmit, so this
	 * same object carries the entered code into getWeiZhangInfo.
	 */
	private BIND_CAR_INFO carInfo;
	/**
	 * Latest result. It starts as the extra passed in and is replaced by wzModel.weizInfo after
	 * each successful query.
	 */
	private BELRARIA_WEIZHANG weizInfo;

	private BelraRia_WeizhangModel wzModel;
	private WeiZ_CodePopView weizCode_pop;// 输入验证码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.belraria_weizhang);

		wzModel = new BelraRia_WeizhangModel(this);
		wzModel.addResponseListener(this);

		initTop();
		initBody();
		carInfo = (BIND_CAR_INFO) this.getIntent().getSerializableExtra("carinfo");
		weizInfo = (BELRARIA_WEIZHANG) this.getIntent().getSerializableExtra("weiz");
		// Built before initUi, because initUi may request a code image and the reply to that
		// request needs the popup.
		weizCode_pop = new WeiZ_CodePopView(this, this.mHandler);
		initUi();
	}

	/**
	 * Runs again after each successful query and on message HANDLER_POP, so it must stay safe to
	 * repeat: the adapter is rebuilt each time, not updated.
	 */
	private void initUi() {
		// 如果不是绑定车，就隐藏编辑按钮
		if (carInfo != null && !carInfo.isBind) {
			// Only a car known to be unbound loses the edit button; a null carInfo leaves it
			// visible.
			right_layout.setEnabled(false);
			right_layout.setVisibility(View.INVISIBLE);
		}
		if (weizInfo != null) {
			// With need_code 1, filling the views waits until a code is entered and a new result
			// arrives; any other value shows the result at once. A null weizInfo leaves the body
			// untouched.
			if (weizInfo.need_code == 1) {
				wzModel.getWeizhangCode();
			} else {
				initData();
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case CommenCodetConst.HANDLER_YES:// submit the entered code
			// The code is read before the query so that the request carries it; this branch
			// expects carInfo to be non-null.
			carInfo.code = weizCode_pop.getCode();
			wzModel.getWeiZhangInfo(carInfo);
			break;
		case CommenCodetConst.HANDLER_NO:// close the code popup
			weizCode_pop.dismiss();
			break;
		case CommenCodetConst.HANDLER_IMG:// reload the code image
			wzModel.getWeizhangCode();
			break;
			case CommenCodetConst.HANDLER_POP:// refresh the page
				initUi();
				break;
		default:
			break;
		}
		// Every message, handled or not, still goes on to the base class.
		return super.handleMessage(msg);
	}

	private void initData() {
		txt_carsn.setText("车牌号：" + carInfo.car_sn);
		txt_palce.setText("查询地：" + carInfo.city);
		// Concatenating with "" makes setText receive a String whatever the field's type, so an
		// int is never taken as a resource id.
		txt_money.setText("" + weizInfo.money_amount);
		txt_credit.setText("" + weizInfo.fen_amount);
		img_car.setImageWithURL(this, carInfo.brand_img, R.drawable.belraria_shoueye_default_car);
		// An empty brand_img gets CENTER_INSIDE and any other value gets CENTER_CROP; a null
		// brand_img also lands in CENTER_CROP because "".equals(null) is false.
		if ("".equals(carInfo.brand_img)) {
			img_car.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		} else {
			img_car.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// query_time is in seconds and DateUtil takes milliseconds, e.g. 1500000000 s becomes
		// 1500000000000 ms.
		txt_lasttime.setText(DateUtil.getDateString(weizInfo.query_time * 1000));
		// With an empty list, only the no-message layout is shown and setAdapter is not called.
		if (weizInfo.wzList.size() > 0) {
			layout_nomsg.setVisibility(View.GONE);
			setAdapter();
		} else {
			layout_nomsg.setVisibility(View.VISIBLE);
		}
	}

	private void initBody() {
		layout_nomsg = findViewById(R.id.layout_nomsg);
		bt_mycar = findViewById(R.id.bt_mycar);
		listView_msg = (ListView) findViewById(R.id.listView_msg);
		txt_carsn = (TextView) findViewById(R.id.txt_carsn);
		txt_palce = (TextView) findViewById(R.id.txt_palce);
		txt_money = (TextView) findViewById(R.id.txt_money);
		txt_credit = (TextView) findViewById(R.id.txt_credit);
		txt_lasttime = (TextView) findViewById(R.id.txt_lasttime);
		img_car = (WebImageView) findViewById(R.id.img_car);

		bt_mycar.setOnClickListener(this);
	}

	public void initTop() {
		back = (LinearLayout) findViewById(R.id.topview_left_layout);
		right_layout = findViewById(R.id.topview_right_layout);
		top_view_right = (ImageView) findViewById(R.id.top_view_right);
		top_view_right.setImageResource(R.drawable.weiz_edit);

		right_layout.setOnClickListener(this);

		title = (TextView) findViewById(R.id.belraria_top_text);

		title.setText("违章记录");

		right_layout.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	private void setAdapter() {// 显示ListItem
		// The adapter is given weizInfo.wzList itself, so it has to be rebuilt whenever weizInfo
		// is replaced.
		adapter = new BelraRia_Weizlist_Adapter(this, weizInfo.wzList);
		listView_msg.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.topview_left_layout:
			finish();
			break;
		case R.id.topview_right_layout:
			// Opens BelraRia_WeiZhangInfo_AddActivity with the current car; initUi hides this
			// button for unbound cars.
			intent = new Intent(BelraRia_WeiZhang_Activity.this, BelraRia_WeiZhangInfo_AddActivity.class);
			intent.putExtra("carinfo", carInfo);
			this.startActivity(intent);
			break;
		case R.id.bt_mycar:
			// Reruns the query for the same car; the result comes back through OnMessageResponse.
			wzModel.getWeiZhangInfo(carInfo);
			break;
		default:
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// The code image is shown whatever ret says: an open popup only swaps its image, and a
		// closed one is opened with it.
		if (url.contains("weizhang/get_code")) {
			if (weizCode_pop.isShowing) {
				weizCode_pop.setImg(wzModel.bitMap);
			} else {
				weizCode_pop.showPopView(wzModel.bitMap);
			}
		}
		if (jo != null && jo.optInt("ret") == 0) {
			// Code replies do not match here because their path continues past "weizhang/"; for
			// example, a url ending "weizhang/get_code" fails endsWith("weizhang/").
			if (url.endsWith("weizhang/")) {
				weizCode_pop.dismiss();
				weizInfo = wzModel.weizInfo;
				initUi();
			}
		} else if (jo != null) {
			// Any failed reply, whether for a code or a query, shows the server's msg; a null jo
			// shows nothing here.
			this.showToast(jo.optString("msg"));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below. The event is logged on every resume, not once
		// per screen.
		MobclickAgent.onResume(this); // 统计时长
		MobclickAgent.onEvent(this, "weizhang");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
