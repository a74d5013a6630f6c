/*
 * Collects a mobile number and password and signs in through LoginModel, or sends a registration
 * code through CheckCodeModel. Both models report back to the same OnMessageResponse, which tells
 * the two replies apart by their URL suffix. A sign-in reply either closes this screen with a
 * result or leaves it open for another try. A code reply either opens the verification screen or
 * shows the model's reason.
 */
package com.quabetix.belraria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.belraria.R;
import com.quabetix.belraria.activity.mykaracitvity.profile.BelraRia_ChangPwActivity;
import com.quabetix.belraria.activity.mykaracitvity.profile.BelraRia_Register_VerifyActivity;
import com.quabetix.belraria.model.CheckCodeModel;
import com.quabetix.belraria.model.LoginModel;
import com.quabetix.belraria.model.ProtocolConst;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in with mobile and password. On success it broadcasts the login (action
 * com.quabetix.belraria.action.LOGIN, "login"=true), returns RESULT_OK and closes. Also the entry
 * to registration (sends the SMS code, then the code screen) and to the password reset.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, BusinessResponse {

	private LinearLayout back;
	private FrameLayout right;
	private TextView title;
	private EditText mobileEdit;
	private EditText passwordEdit;
	private LoginModel loginModel;
	private CheckCodeModel codeModel;
	/**
	 * The number captured when the code request is sent; the verification screen gets this value,
	 * not whatever the field holds when the reply arrives.
	 */
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.belraria_login);

		back = (LinearLayout) findViewById(R.id.topview_left_layout);
		title = (TextView) findViewById(R.id.belraria_top_text);
		title.setText("登录");
		right = (FrameLayout) findViewById(R.id.topview_right_layout);
		right.setVisibility(View.INVISIBLE);
		mobileEdit = (EditText) findViewById(R.id.login_mobile);
		passwordEdit = (EditText) findViewById(R.id.login_password);
		back.setOnClickListener(this);
		findViewById(R.id.login_bt).setOnClickListener(this);
		findViewById(R.id.login_register).setOnClickListener(this);
		findViewById(R.id.login_forget).setOnClickListener(this);

		// Both models are registered with this activity as their listener, which is how their
		// replies reach OnMessageResponse below.
		loginModel = new LoginModel(this);
		loginModel.addResponseListener(this);
		codeModel = new CheckCodeModel(this);
		codeModel.addResponseListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topview_left_layout:
			finish();
			break;
		case R.id.login_bt:
			// The mobile number is trimmed, so a field of only spaces counts as empty. The
			// password is not trimmed, so it is sent exactly as typed, spaces included.
			String mobile = mobileEdit.getText().toString().trim();
			String password = passwordEdit.getText().toString();
			if ("".equals(mobile)) {
				showToast("请输入手机号");
			} else if ("".equals(password)) {
				showToast("请输入密码");
			} else {
				// The keyboard is closed before the request goes out, so it does not cover any
				// toast that the reply may show.
				CloseKeyBoard(passwordEdit);
				loginModel.login(mobile, password);
			}
			break;
		case R.id.login_register:
			// Stored in the field rather than a local, because the code reply arrives later in
			// OnMessageResponse and still needs the number.
			phone = mobileEdit.getText().toString().trim();
			if ("".equals(phone)) {
				showToast("请输入手机号");
			} else {
				codeModel.sendCode(phone);
			}
			break;
		case R.id.login_forget:
			Intent intent = new Intent(this, BelraRia_ChangPwActivity.class);
			// Opened with isChangePw false. No result is awaited, so this screen stays open
			// underneath it.
			intent.putExtra("isChangePw", false);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith(ProtocolConst.SIGNIN)) {
			// LoginModel has already saved the login or shown why it failed.
			if (jo != null && jo.optInt("ret") == 0) {
				Intent intent = new Intent();
				intent.setAction("com.quabetix.belraria.action.LOGIN");
				intent.putExtra("login", true);
				// The broadcast reaches screens that did not start this one for a result, so they
				// can react to the new login.
				sendBroadcast(intent);
				// Set before finish so a caller that used startActivityForResult, such as the
				// publish screen, receives RESULT_OK.
				setResult(RESULT_OK);
				finish();
			}
		} else if (url.endsWith(ProtocolConst.SENDCODE)) {
			// The model leaves responseString null when the code went out, else the reason.
			if (codeModel.responseString == null) {
				// This screen is not finished here, so Back from verification returns to the
				// sign-in form.
				Intent intent = new Intent(this, BelraRia_Register_VerifyActivity.class);
				intent.putExtra("phone", phone);
				startActivity(intent);
			} else {
				showToast(codeModel.responseString);
			}
		}
	}
}
