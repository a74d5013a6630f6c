/*
 * Lets the user ask for a refund of their balance and shows that balance in yuan. The balance
 * comes in as the "balanceString" intent extra. The refund button only opens a confirmation
 * dialog. Confirming sends the typed amount and the MD5 hash of the typed password through
 * UserInfoModel. That model reports back asynchronously to OnMessageResponse, because onCreate
 * registers this activity as its response listener. A successful reply updates the balance,
 * returns RESULT_OK to the caller and closes the screen.
 */
package com.quabetix.belraria.activity.mykaracitvity.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.umeng.analytics.MobclickAgent;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.MyDialog;
import com.quabetix.belraria.R;
import com.quabetix.belraria.Utils.string.StringUtils;
import com.quabetix.belraria.model.ProtocolConst;
import com.quabetix.belraria.model.UserInfoModel;

import org.json.JSONException;
import org.json.JSONObject;

public class Belraria_ReturnMoney_Activity extends BaseActivity implements View.OnClickListener,BusinessResponse {
	
	private LinearLayout back;
	private TextView title;
	private ImageView top_rightIcon;
	private Button returnBt;
	private EditText edit_returnMoney;
	private EditText edit_password;
	private UserInfoModel userModel;
	private MyDialog tuiDialog;
	private TextView return_balance;
	/**
	 * Holds the balance text as it arrives from the intent extra, and later from the server reply,
	 * without the currency suffix.
	 */
	private String balanceString;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.belraria_return_money);
		userModel = new UserInfoModel(this);
		userModel.addResponseListener(this);
		balanceString = getIntent().getStringExtra("balanceString");
		title = (TextView) this.findViewById(R.id.belraria_top_text);
		title.setText("申请退款");
		top_rightIcon = (ImageView) this
				.findViewById(R.id.top_view_right);
		top_rightIcon.setVisibility(View.GONE);
		back = (LinearLayout) this.findViewById(R.id.topview_left_layout);
		returnBt = (Button) this.findViewById(R.id.btn_return);
		edit_returnMoney = (EditText) this.findViewById(R.id.edit_returnMoney);
		edit_password = (EditText) this.findViewById(R.id.edit_password);
		return_balance = (TextView) this.findViewById(R.id.return_balance);
		// A missing extra leaves balanceString null, which String.valueOf turns into the label
		// "null元".
		return_balance.setText(getMoneyStr(balanceString));
		back.setOnClickListener(this);
		returnBt.setOnClickListener(this);
		// The dialog is built once and reused for every tap on the refund button; its two buttons
		// share this activity's click handler.
		tuiDialog = new MyDialog(this, "申请退款",
				"确定要退款吗？");
		tuiDialog.negative.setOnClickListener(this);
		tuiDialog.positive.setOnClickListener(this);

	}
	/**
	 * 转换成人民币元
	 * @param str
	 * @return
	 */
	private String getMoneyStr(String str){
		 // String.valueOf keeps a null argument from throwing; for example "12.50" becomes
		 // "12.50元".
		 return  new StringBuilder(String.valueOf(str)).append("元").toString();
	 }
	@Override
	public void onClick(View v) {
		// Both fields are read on every click, whichever view was tapped, so the confirm case uses
		// the values present when the dialog is confirmed.
		String password = edit_password.getText().toString();
		String money = edit_returnMoney.getText().toString();
		switch (v.getId()) {
		case R.id.yes:
			// Only the hash of the password is passed on, never the plain text; the outcome
			// arrives later in OnMessageResponse.
			userModel.refund(money, StringUtils.getMD5(password));
			tuiDialog.dismiss();
			break;
		case R.id.no:
			tuiDialog.dismiss();
			break;
		case R.id.topview_left_layout:
			this.finish();
			CloseKeyBoard();
			break;
		case R.id.btn_return:
			
			tuiDialog.show();
			
			break;
		default:
			break;
		}

	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// The model may report other requests, so only replies whose URL ends with the refund
		// endpoint are handled here.
		if (url.endsWith(ProtocolConst.REFUND)) {
			Toast.makeText(this, userModel.responseStatus.msg,Toast.LENGTH_SHORT).show();
			// A ret of 0 marks success; any other value only shows the server message and keeps
			// the screen open for another try.
			if (userModel.responseStatus.ret==0) {
				balanceString = (String)jo.optJSONObject("data").opt("cash_sum");
				return_balance.setText(getMoneyStr(balanceString));
				 Intent intent = new  Intent();
	             setResult(RESULT_OK, intent);
				Belraria_ReturnMoney_Activity.this.finish();
			}
		}
		
	}
	public void CloseKeyBoard() {
		edit_password.clearFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edit_password.getWindowToken(), 0);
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
