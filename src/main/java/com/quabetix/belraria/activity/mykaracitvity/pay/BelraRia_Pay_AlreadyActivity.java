/*
 * Shows the screen reached after an order is paid. From here the user can open the order's
 * details, go to the main screen, or share the booked goods. onCreate wires the views, reads
 * order_id from the launching Intent and asks Belraria_OrderModel for that order's detail.
 * OnMessageResponse stores the returned order, and the share button does nothing until then. The
 * Back key opens a confirmation dialog whose confirm button leads to the main screen, and a
 * successful return from the order-detail screen also opens the main screen.
 */
package com.quabetix.belraria.activity.mykaracitvity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.umeng.analytics.MobclickAgent;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.MyDialog;
import com.quabetix.belraria.CommenCodetConst;
import com.quabetix.belraria.R;
import com.quabetix.belraria.Utils.ShareUtils;
import com.quabetix.belraria.activity.EcmobileMainActivity;
import com.quabetix.belraria.activity.mykaracitvity.order.BelraRia_OrderDetail_Activity;
import com.quabetix.belraria.model.Belraria_OrderModel;
import com.quabetix.belraria.model.ProtocolConst;
import com.quabetix.belraria.protocol.BELRARIA_ORDER;

import org.json.JSONException;
import org.json.JSONObject;

public class BelraRia_Pay_AlreadyActivity extends BaseActivity implements
		View.OnClickListener, BusinessResponse {
	private LinearLayout back;

	private ImageView right;
	public MyDialog dialog;
	private TextView title;
	private Button orderBt, homeBt;
    private Button bt_share;
	/**
	 * -1 when the launching Intent has no "order_id" extra; used both to request the detail and to
	 * recognise its response.
	 */
	private long order_id;

	/**
	 * Null until the order-detail response arrives; the share button checks it before building
	 * text.
	 */
	private BELRARIA_ORDER order;
	private Belraria_OrderModel orderModel;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.belraria_payview_already);
		// init must run first because it fills order_id, which the detail request below depends
		// on.
		init();
		orderModel = new Belraria_OrderModel(this);
		orderModel.addResponseListener(this);
		orderModel.getOrderDetail(order_id);
	}

	private void init() {
		back = (LinearLayout) this.findViewById(R.id.topview_left_layout);
		right = (ImageView) this.findViewById(R.id.top_view_right);
		right.setVisibility(View.GONE);
		back.setVisibility(View.INVISIBLE);
		order_id = this.getIntent().getLongExtra("order_id", -1);
		title = (TextView) findViewById(R.id.belraria_top_text);
		title.setText("余额支付");
		orderBt = (Button) findViewById(R.id.back_order);
		homeBt = (Button) findViewById(R.id.back_home);
		bt_share = (Button) findViewById(R.id.bt_share);
		// 返回dialog
		dialog = new MyDialog(this, "首页", "该操作将返回首页");
		dialog.positive.setOnClickListener(this);
		dialog.negative.setOnClickListener(this);
		back.setOnClickListener(this);
		orderBt.setOnClickListener(this);
		homeBt.setOnClickListener(this);
		bt_share.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yes:
			// 返回首页
			Intent intent = new Intent(BelraRia_Pay_AlreadyActivity.this,
					EcmobileMainActivity.class);
			// Opens the main screen with clear-top and clear-task flags, then closes the dialog
			// and finishes this screen.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			dialog.dismiss();
			this.finish();
			break;
		case R.id.no:
			dialog.dismiss();
			break;
		case R.id.topview_left_layout:
			this.finish();
			break;
		case R.id.back_order:
			// 查看订单详情
			Intent intentToOrderDetail = new Intent(
					BelraRia_Pay_AlreadyActivity.this,
					BelraRia_OrderDetail_Activity.class);
			intentToOrderDetail.putExtra("order_id", order_id);
			// Started for a result so onActivityResult can open the main screen when the detail
			// screen returns RESULT_OK.
			startActivityForResult(intentToOrderDetail,
					CommenCodetConst.RESERVERTOORDDER);
			break;
		case R.id.back_home:
			// 返回首页
			Intent intentToHome = new Intent(BelraRia_Pay_AlreadyActivity.this,
					EcmobileMainActivity.class);
			intentToHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intentToHome);
			this.finish();
			break;
		case R.id.bt_share:
			// Stays inert until OnMessageResponse has stored the order.
			if (order != null) {
				ShareUtils.showShare(this, getString(R.string.app_name), "",
						getgoodsNames(order), "");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the share text from a fixed prefix, then each goods_name followed by 、. It then
	 * deletes the last character to drop the trailing separator and appends a fixed closing
	 * phrase. Example: goods 洗车 and 打蜡 give the prefix + "洗车、打蜡" + the closing phrase.
	 */
	private String getgoodsNames(BELRARIA_ORDER order) {
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("我在迈卡车生活给爱车预约了");
		for (int i = 0; i < order.order_goods_list.size(); i++) {
			strBuilder.append(order.order_goods_list.get(i).goods_name + "、");
		}
		strBuilder.delete(strBuilder.length() - 1, strBuilder.length());
		strBuilder.append(",你也来看看吧");
		return strBuilder.toString();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back only shows the confirm dialog; the false return reports the key as not handled.
			dialog.show();
		}
		return false;
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Failed responses (null body or ret not 0) are ignored and leave order unchanged.
		if (jo != null && jo.optInt("ret") == 0) {
			// Only the detail request for this order counts; e.g. order_id 57 matches a URL ending
			// in ORDRDETAIL followed by "57".
			if (url.endsWith(ProtocolConst.ORDRDETAIL + order_id)) {
				order = orderModel.order;
			}
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Reached when the order-detail screen, started with RESERVERTOORDDER, finishes with
		// RESULT_OK.
		if (requestCode == CommenCodetConst.RESERVERTOORDDER
				&& resultCode == RESULT_OK) {
			// 返回首页
			Intent intent = new Intent(BelraRia_Pay_AlreadyActivity.this,
					EcmobileMainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onResume() {
		super.onResume();
		// Umeng analytics session tracking; each onResume call is paired with the onPause call
		// below.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
