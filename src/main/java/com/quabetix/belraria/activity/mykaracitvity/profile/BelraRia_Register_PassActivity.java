/*
 * Checks that the password was typed twice the same. It then registers with the phone and code
 * handed over in the intent, sending only the password's MD5 digest. On the REGISTER reply it
 * shows the error text, or announces the login and returns to the main screen.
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
import com.quabetix.belraria.Utils.string.StringUtils;
import com.quabetix.belraria.activity.EcmobileMainActivity;
import com.quabetix.belraria.model.CheckCodeModel;
import com.quabetix.belraria.model.ProtocolConst;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Last registration step: sets the password for "phone" / "verifyCode". The model logs the new
 * user in; then the login broadcast goes out and the main screen comes back on top, closing the
 * login and registration screens.
 */
public class BelraRia_Register_PassActivity extends BaseActivity implements View.OnClickListener,
		BusinessResponse {

	private EditText pwEdit, repeatEdit;
	private CheckCodeModel codeModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_register_pass);
		((TextView) findViewById(R.id.belraria_top_text)).setText("设置密码");
		findViewById(R.id.topview_right_layout).setVisibility(View.INVISIBLE);
		findViewById(R.id.topview_left_layout).setOnClickListener(this);
		findViewById(R.id.register_submit).setOnClickListener(this);
		pwEdit = (EditText) findViewById(R.id.register_pw);
		repeatEdit = (EditText) findViewById(R.id.register_pw_repeat);
		codeModel = new CheckCodeModel(this);
		codeModel.addResponseListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topview_left_layout:
			finish();
			break;
		case R.id.register_submit:
			String pw = pwEdit.getText().toString();
			// The password is not trimmed; it must be non-empty and the repeat must match it
			// character for character.
			if (pw.length() == 0) {
				showToast("请输入密码");
			} else if (!pw.equals(repeatEdit.getText().toString())) {
				showToast("两次输入的密码不一致");
			} else {
				CloseKeyBoard(repeatEdit);
				// phone and verifyCode come straight from this screen's intent extras; a missing
				// extra is passed on as null.
				codeModel.register(getIntent().getStringExtra("phone"), getIntent().getStringExtra("verifyCode"),
						StringUtils.getMD5(pw));
			}
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith(ProtocolConst.REGISTER)) {
			// Replies for other urls are ignored; for REGISTER a non-null responseString is the
			// failure text.
			if (codeModel.responseString != null) {
				showToast(codeModel.responseString);
			} else {
				showToast("注册成功");
				// Sent before the main screen is started and before this one finishes.
				Intent login = new Intent("com.quabetix.belraria.action.LOGIN");
				login.putExtra("login", true);
				sendBroadcast(login);
				Intent main = new Intent(this, EcmobileMainActivity.class);
				// With FLAG_ACTIVITY_CLEAR_TOP, a main activity already in the task is brought
				// forward and every activity above it is finished.
				main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(main);
				// Finishing explicitly also closes this screen when no main activity was below it
				// in the task.
				finish();
			}
		}
	}
}
