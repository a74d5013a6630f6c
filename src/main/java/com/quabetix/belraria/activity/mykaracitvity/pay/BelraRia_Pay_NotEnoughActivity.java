/*
 * Shows the balance-payment layout with its top bar titled and its right icon hidden. The only
 * active control is the back icon, which closes the screen.
 */
package com.quabetix.belraria.activity.mykaracitvity.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.umeng.analytics.MobclickAgent;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.belraria.R;

import org.json.JSONException;
import org.json.JSONObject;

public class BelraRia_Pay_NotEnoughActivity extends BaseActivity implements
		View.OnClickListener, BusinessResponse {
	private ImageView back, right;
	private TextView title;
	/**
	 * Looked up in onCreate; no code in this class sets their text.
	 */
	TextView myBlance, orderId, orderPay, needpay;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.belraria_payview_notenough);
		back = (ImageView) this.findViewById(R.id.top_view_back);
		right = (ImageView) this.findViewById(R.id.top_view_right);
		right.setVisibility(View.GONE);
		title = (TextView) findViewById(R.id.belraria_top_text);
		title.setText("余额支付");
		// Back icon clicks land in onClick, whose top_view_back case finishes the activity.
		back.setOnClickListener(this);
		myBlance = (TextView) findViewById(R.id.payview_not_balance);
		orderId = (TextView) findViewById(R.id.payview_not_orderNumber);

		orderPay = (TextView) findViewById(R.id.payview_not_orderPay);

		needpay = (TextView) findViewById(R.id.payview_not_needpay);
	}

	public void signup() {

	}

	public void signupFields() {

	}

	public void CloseKeyBoard() {

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_view_back:
			this.finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Empty body: this screen handles no model response.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {

	}

	/**
	 * Umeng analytics session start, paired with the onPause call below.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
