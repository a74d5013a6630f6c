/*
 * Both modes share one CheckCodeModel and one reply handler. The send button asks for an SMS code
 * to the typed phone. Submit runs the checks for the current mode, hashes the passwords with MD5
 * and calls changePassword or resetPassword. Each reply is then sorted by responseString and url
 * into an error, a code-sent notice or success.
 */
package com.quabetix.belraria.activity.mykaracitvity.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.belraria.R;
import com.quabetix.belraria.Utils.string.StringUtils;
import com.quabetix.belraria.model.CheckCodeModel;
import com.quabetix.belraria.model.ProtocolConst;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "isChangePw" true: changes the password with the old one; false: resets it with the phone and an
 * SMS code. Finishes with RESULT_OK on success.
 */
public class BelraRia_ChangPwActivity extends BaseActivity implements View.OnClickListener,
		BusinessResponse {

	/**
	 * Read once in onCreate; it decides which fields show, which checks run on submit and which
	 * model call is made.
	 */
	private boolean isChangePw;
	private EditText phoneEdit, codeEdit, oldEdit, newEdit, repeatEdit;
	private CheckCodeModel codeModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_changepw);
		isChangePw = getIntent().getBooleanExtra("isChangePw", false);
		((TextView) findViewById(R.id.belraria_top_text)).setText(isChangePw ? "修改密码" : "找回密码");
		findViewById(R.id.topview_right_layout).setVisibility(View.INVISIBLE);
		findViewById(R.id.topview_left_layout).setOnClickListener(this);
		findViewById(R.id.changepw_send).setOnClickListener(this);
		findViewById(R.id.changepw_submit).setOnClickListener(this);
		phoneEdit = (EditText) findViewById(R.id.changepw_phone);
		codeEdit = (EditText) findViewById(R.id.changepw_code);
		oldEdit = (EditText) findViewById(R.id.changepw_old);
		newEdit = (EditText) findViewById(R.id.changepw_new);
		repeatEdit = (EditText) findViewById(R.id.changepw_repeat);
		// Reset mode shows the phone and code layout and hides the old-password field; change mode
		// does the reverse.
		findViewById(R.id.changepw_reset_layout).setVisibility(isChangePw ? View.GONE : View.VISIBLE);
		oldEdit.setVisibility(isChangePw ? View.VISIBLE : View.GONE);
		codeModel = new CheckCodeModel(this);
		codeModel.addResponseListener(this);
	}

	@Override
	public void onClick(View v) {
		// Read before the switch because both the send and submit branches use it; trimmed, so
		// spaces alone count as empty.
		String phone = phoneEdit.getText().toString().trim();
		switch (v.getId()) {
		case R.id.topview_left_layout:
			finish();
			break;
		case R.id.changepw_send:
			if (phone.length() == 0) {
				showToast("请输入手机号");
			} else {
				codeModel.sendCode(phone);
			}
			break;
		case R.id.changepw_submit:
			// Not trimmed, unlike phone and code, so spaces are part of the password and must
			// match the repeat exactly.
			String newPw = newEdit.getText().toString();
			String code = codeEdit.getText().toString().trim();
			// Checks stop at the first failure in this order: old password in change mode or phone
			// and code in reset mode, then a non-empty new password, then a matching repeat.
			if (isChangePw && oldEdit.getText().length() == 0) {
				showToast("请输入原密码");
			} else if (!isChangePw && (phone.length() == 0 || code.length() == 0)) {
				showToast("请输入手机号和验证码");
			} else if (newPw.length() == 0) {
				showToast("请输入新密码");
			} else if (!newPw.equals(repeatEdit.getText().toString())) {
				showToast("两次输入的密码不一致");
			} else if (isChangePw) {
				// The old and new passwords are both passed as MD5 digests from
				// StringUtils.getMD5.
				codeModel.changePassword(StringUtils.getMD5(oldEdit.getText().toString()), StringUtils.getMD5(newPw));
			} else {
				codeModel.resetPassword(phone, code, StringUtils.getMD5(newPw));
			}
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// A non-null responseString is shown as the error for any request, so the later branches
		// run only when it is null.
		if (codeModel.responseString != null) {
			showToast(codeModel.responseString);
		} else if (url.endsWith(ProtocolConst.SENDCODE)) {
			showToast("验证码已发送");
		} else {
			// Change or reset succeeded.
			showToast("密码修改成功");
			// Any reply that is neither an error nor the send-code reply ends the screen with
			// RESULT_OK; the back button leaves the default RESULT_CANCELED.
			setResult(RESULT_OK);
			finish();
		}
	}
}
