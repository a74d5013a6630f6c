/*
 * Second step of registration: it shows the incoming phone number, runs a countdown in
 * register_verifyTime, and sends the typed code with that number through CheckCodeModel. The
 * activity registers itself as the model's listener, so the server's answer comes back
 * asynchronously in OnMessageResponse. There, a non-null responseString is shown as the error, and
 * a null one moves on to the password screen. The timer starts in onCreate and is cancelled in
 * onDestroy.
 */
package com.quabetix.belraria.activity.mykaracitvity.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.umeng.analytics.MobclickAgent;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.ToastView;
import com.quabetix.belraria.R;
import com.quabetix.belraria.component.ClearEditText;
import com.quabetix.belraria.model.CheckCodeModel;
import com.quabetix.belraria.model.ProtocolConst;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the phone number from the "phone" extra, checks the typed code against it, and on success
 * passes both on as "phone" and "verifyCode" to BelraRia_Register_PassActivity.
 */
public class BelraRia_Register_VerifyActivity extends BaseActivity implements View.OnClickListener,
		BusinessResponse {

	private LinearLayout back;
	private TextView register_verifyTip;
	private TextView register_verifyTime;
	private TextView title;
	private ImageView top_rightIcon;
	private CheckCodeModel codeModel;
	private String  phoneNum;
	private Button checkCodeBt;
	private ClearEditText codeEditText;
	/**
	 * Filled on each button press and read again in OnMessageResponse, so the value forwarded is
	 * the one that was sent.
	 */
	private String veriyCode;
	/**
	 * Updates the hint text once per second; the activity owns it and must cancel it before it is
	 * torn down.
	 */
	private MyCount count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.belraria_register_verifycode);
		codeModel = new CheckCodeModel(this);
		codeModel.addResponseListener(this);
		// 61000 ms with 1000 ms ticks: the first tick has slightly under 61000 ms left, so integer
		// division shows about 60 and then counts down.
		count = new MyCount(61000, 1000);
		count.start();// 倒计时
		// When the extra is missing this stays null; it is shown and sent to the server unchanged.
		phoneNum = getIntent().getStringExtra("phone");
	
		
		title = (TextView) findViewById(R.id.belraria_top_text);
		title.setText("注册");
		top_rightIcon = (ImageView) findViewById(R.id.top_view_right);
		top_rightIcon.setVisibility(View.GONE);
		back = (LinearLayout) findViewById(R.id.topview_left_layout);
		checkCodeBt = (Button) findViewById(R.id.register_verify);
		codeEditText = (ClearEditText) findViewById(R.id.register_verifycodeEdit);
		register_verifyTip = (TextView) findViewById(R.id.register_verifyTip);
		register_verifyTime = (TextView) findViewById(R.id.register_verifyTime);
		register_verifyTip.setText(phoneNum);
		back.setOnClickListener(this);
		checkCodeBt.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topview_left_layout:
			finish();
			break;

		case R.id.register_verify:
			
			veriyCode = codeEditText.getText().toString();
			// Only an exactly empty string is rejected here; any other input, including spaces,
			// goes to the server.
			if ("".equals(veriyCode) || veriyCode == null) {
				
				ToastView toast = new ToastView(BelraRia_Register_VerifyActivity.this, "验证码不能为空");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				// The result is not returned here; it arrives later through OnMessageResponse.
				codeModel.checkCodeForRegister(veriyCode,phoneNum);
			}
			
			
			
			
			break;

		default:
			break;
		}

	}
	

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Only replies from the register code-check endpoint are handled; other URLs fall through
		// untouched.
		if (url.endsWith(ProtocolConst.CHECKCODE_REGISTER)) {
			// A non-null responseString carries the server's failure text, so the user stays on
			// this screen to retry.
			if (codeModel.responseString != null) {
				Toast.makeText(this, codeModel.responseString, Toast.LENGTH_SHORT).show();

				
			}else{
				Toast.makeText(this, "验证成功", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(this, BelraRia_Register_PassActivity.class);
				intent.putExtra("phone", phoneNum);
				intent.putExtra("verifyCode", veriyCode);
				// This screen is not finished, so pressing back from the password screen returns
				// here.
				startActivity(intent);
				
				
				
			}
		}
		
	}
	
	
	
	
	/**
	 * Inner, non-static class, so it writes straight into the activity's register_verifyTime view.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			register_verifyTime.setText("请重新获取验证码");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Remaining seconds come from integer division; for example, 45300 ms left shows 45.
			register_verifyTime.setText("请在收到短信(" + millisUntilFinished / 1000 + ")秒内输入");
			Log.i("register_verifyTime", millisUntilFinished / 1000 + "");

		}
	}
	
	/**
	 * Focus is cleared first, and then the soft keyboard is hidden using the edit field's window
	 * token.
	 */
	public void CloseKeyBoard(){
		    codeEditText.clearFocus();
		    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		    imm.hideSoftInputFromWindow(codeEditText.getWindowToken(), 0);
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

	@Override
	protected void onDestroy() {
		// Cancelled before super.onDestroy so that no later tick or finish writes into a destroyed
		// view.
		count.cancel();
		super.onDestroy();
	}

}
