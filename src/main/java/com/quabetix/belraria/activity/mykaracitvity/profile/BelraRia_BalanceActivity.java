/*
 * Both models report back through OnMessageResponse, which routes each reply by its url. A top-up
 * tap checks the typed amount and asks orderModel for an Alipay or WeChat order. The order reply
 * starts PayActivity (10004) or WXPayEntryActivity (20011), and the refund button starts the
 * refund screen (10009). Any of them returning RESULT_OK triggers userModel.getUserInfo. That
 * reply comes back through the same callback and rewrites the shown balance. The balance field is
 * shared between showBalance and the refund extra.
 */
package com.quabetix.belraria.activity.mykaracitvity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.belraria.R;
import com.quabetix.belraria.activity.mykaracitvity.pay.PayActivity;
import com.quabetix.belraria.model.Belraria_OrderModel;
import com.quabetix.belraria.model.ProtocolConst;
import com.quabetix.belraria.model.UserInfoModel;
import com.quabetix.belraria.wxapi.WXPayEntryActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the balance passed as "balance"; tops it up through Alipay or WeChat (a top-up order, then
 * the pay screen) and opens the refund screen. After a payment or refund the balance is reloaded
 * from the user info.
 */
public class BelraRia_BalanceActivity extends BaseActivity implements View.OnClickListener,
		BusinessResponse {

	private TextView balanceText;
	private EditText amountEdit;
	/**
	 * Last balance shown, never null or empty after onCreate, and sent to the refund screen as
	 * "balanceString".
	 */
	private String balance;
	private Belraria_OrderModel orderModel;
	private UserInfoModel userModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_balance);
		((TextView) findViewById(R.id.belraria_top_text)).setText("我的余额");
		findViewById(R.id.topview_right_layout).setVisibility(View.INVISIBLE);
		findViewById(R.id.topview_left_layout).setOnClickListener(this);
		findViewById(R.id.balance_alipay).setOnClickListener(this);
		findViewById(R.id.balance_wxpay).setOnClickListener(this);
		findViewById(R.id.balance_refund).setOnClickListener(this);
		balanceText = (TextView) findViewById(R.id.balance_text);
		amountEdit = (EditText) findViewById(R.id.balance_amount);
		orderModel = new Belraria_OrderModel(this);
		orderModel.addResponseListener(this);
		userModel = new UserInfoModel(this);
		userModel.addResponseListener(this);
		showBalance(getIntent().getStringExtra("balance"));
	}

	private void showBalance(String money) {
		// A null or empty value becomes "0", so a missing extra shows "0元" and the refund screen
		// never receives null.
		balance = money == null || money.length() == 0 ? "0" : money;
		balanceText.setText(balance + "元");
	}

	/** The typed whole yuan, or 0 when empty or not a number. */
	private int getAmount() {
		try {
			// Only whole numbers parse. "50" gives 50, while "50.5", "" and an out-of-range
			// "99999999999" throw and give 0.
			return Integer.parseInt(amountEdit.getText().toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topview_left_layout:
			finish();
			break;
		case R.id.balance_alipay:
		case R.id.balance_wxpay:
			int money = getAmount();
			// Zero and negatives are both rejected here, which covers failed parses and input such
			// as "-5".
			if (money <= 0) {
				showToast("请输入充值金额");
			} else if (v.getId() == R.id.balance_alipay) {
				orderModel.getAddMoneyByALI(money);
			} else {
				orderModel.getAddMoneyByWX(money);
			}
			// The keyboard closes in every branch, including rejected input.
			CloseKeyBoard(amountEdit);
			break;
		case R.id.balance_refund:
			Intent intent = new Intent(this, Belraria_ReturnMoney_Activity.class);
			intent.putExtra("balanceString", balance);
			// 10009 is not a top-up code, so on return the balance reloads without the success
			// toast.
			startActivityForResult(intent, 10009);
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Tested before the status check, because that check reads orderModel.reStatus, which says
		// nothing about the user-info request.
		if (url.endsWith(ProtocolConst.USERINFO)) {
			if (userModel.user != null) {
				showBalance(userModel.user.cash_sum);
			}
		} else if (jo == null || orderModel.reStatus == null || orderModel.reStatus.ret != 0) {
			showToast(orderModel.reStatus == null ? "网络错误" : orderModel.reStatus.msg);
		} else if (url.endsWith(ProtocolConst.ALIPAY_REQUARE)) {
			Intent intent = new Intent(this, PayActivity.class);
			// The Alipay signed string is read from data.info of the reply.
			intent.putExtra("signedstr", jo.optJSONObject("data").optString("info"));
			startActivityForResult(intent, 10004);
		} else if (url.endsWith(ProtocolConst.WEIXINPAGE)) {
			Intent intent = new Intent(this, WXPayEntryActivity.class);
			intent.putExtra("weixinreq", orderModel.weixinreq);
			// 10004 and 20011 are the codes onActivityResult treats as top-ups.
			startActivityForResult(intent, 20011);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Failed or cancelled payments and refunds change nothing; only RESULT_OK reloads the
		// balance.
		if (resultCode == RESULT_OK) {
			if (requestCode == 10004 || requestCode == 20011) {
				showToast("充值成功");
				amountEdit.setText("");
			}
			// Refund (10009) or top-up: the server holds the new balance.
			userModel.getUserInfo();
		}
	}
}
