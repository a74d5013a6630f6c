/*
 * A one-field screen: the button stores the typed text in name and posts it as "nickname" through
 * UserInfoModel. When the UPDATEUSER reply arrives, that stored value is handed back to the caller
 * and the screen closes. Back leaves without a result, so the caller sees RESULT_CANCELED and
 * keeps the old name.
 */
package com.quabetix.belraria.activity.mykaracitvity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.umeng.analytics.MobclickAgent;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.ToastView;
import com.quabetix.belraria.R;
import com.quabetix.belraria.model.ProtocolConst;
import com.quabetix.belraria.model.UserInfoModel;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the typed nickname to the server and returns it to the caller under "nickname" with result
 * RESULT_OK once the update succeeds.
 */
public class BelraRia_UserNameActivity extends BaseActivity implements
		View.OnClickListener, BusinessResponse {

	private LinearLayout back;
	private FrameLayout right;
	private TextView title;
	private Button nameBt;
	private EditText name_edit;
	private UserInfoModel userModel;
	/**
	 * Holds the value actually sent, so the reply handler returns that value and not any later
	 * edit.
	 */
	private String name;
	private LinearLayout deleteView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.belraria_useinfo_name);

		back = (LinearLayout) findViewById(R.id.topview_left_layout);
		title = (TextView) findViewById(R.id.belraria_top_text);
		title.setText("修改个人信息");
		right = (FrameLayout) findViewById(R.id.topview_right_layout);
		right.setVisibility(View.INVISIBLE);
		name_edit = (EditText) findViewById(R.id.userName_edit);
		nameBt = (Button) findViewById(R.id.userName_bt);
		back.setOnClickListener(this);
		nameBt.setOnClickListener(this);
		userModel = new UserInfoModel(this);
		userModel.addResponseListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topview_left_layout:
			finish();
			break;
		case R.id.userName_bt:
			// No check is made on the text, so an empty nickname is sent as is.
			name = name_edit.getText().toString();
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("nickname", name);
			userModel.updateUserInfo(params);
			break;
		default:
			break;
		}

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Any reply on this URL that reaches here is treated as success and closes the screen.
		if (url.endsWith(ProtocolConst.UPDATEUSER)) {
			Intent intent = new Intent();
			intent.putExtra("nickname", name);
			// BelraRia_UserInfoActivity requires RESULT_OK before it reads "nickname".
			setResult(RESULT_OK, intent);
			finish();
			// finish does not stop this method, so the toast is still shown and the keyboard is
			// still hidden after it.
			new ToastView(this, "修改成功").show();
			CloseKeyBoard(name_edit);
		}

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
