/*
 * Builds the profile screen in the order initTop, initBody, initData, then waits for taps. The
 * order matters: initBody attaches a listener to back, which is found only in initTop. Avatar and
 * logout choices go through two pop-ups whose buttons also report to onClick. Server replies from
 * both UserInfoModel and LoginModel arrive in OnMessageResponse, and results from child screens
 * arrive in onActivityResult. The field result collects whether anything changed, so the top-left
 * back button can report it.
 */
package com.quabetix.belraria.activity.mykaracitvity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.belraria.framework.ui.view.image.CircleImageView;
import com.umeng.analytics.MobclickAgent;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.belraria.CommenCodetConst;
import com.quabetix.belraria.PopUpWindow.LogoutPopVIew;
import com.quabetix.belraria.PopUpWindow.UserIconPopView;
import com.quabetix.belraria.R;
import com.quabetix.belraria.Utils.Login.LoginUtils;
import com.quabetix.belraria.Utils.PhotoUtils;
import com.quabetix.belraria.model.LoginModel;
import com.quabetix.belraria.model.BelraRia_Seller_InfoModel;
import com.quabetix.belraria.model.ProtocolConst;
import com.quabetix.belraria.model.UserInfoModel;
import com.quabetix.belraria.protocol.USER;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the user passed as "user", edits avatar, nickname and password, and handles logout.
 * Returns result to the caller: RESULT_OK once the name or avatar changed, otherwise
 * RESULT_CANCELED.
 */
public class BelraRia_UserInfoActivity extends BaseActivity implements
		View.OnClickListener, BusinessResponse {

	private RelativeLayout userInf_name;
	private RelativeLayout userInfo_icon;
	private RelativeLayout userInf_pw;
	private RelativeLayout userInf_phone;// 电话
	private LinearLayout back;
	private FrameLayout right;
	private TextView title;
	private TextView text_name;
	private TextView text_phone;// 手机
	public Button exit;// 退出
	public UserInfoModel userModel;
	public LoginModel loginModel;
	private CircleImageView icon;// 用户头像
	private PhotoUtils photoUtils;
	private UserIconPopView iconPopView;
	private LogoutPopVIew logoutPopVIew;

	/**
	 * Starts as RESULT_CANCELED and becomes RESULT_OK after a nickname comes back or an avatar
	 * upload reply arrives.
	 */
	public int result = RESULT_CANCELED;

	/**
	 * Set in onActivityResult and read again when the UPDATEUSER reply arrives, to show the new
	 * image from the local file.
	 */
	private String imgpath;

	public USER user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.belraria_userinfo);
		userModel = new UserInfoModel(this);
		userModel.addResponseListener(this);
		loginModel = new LoginModel(this);
		loginModel.addResponseListener(this);
		photoUtils = new PhotoUtils(this);
		initTop();
		initBody();
		initData();
	}

	private void initData() {
		// If the extra is missing, the avatar, name and phone keep their layout defaults.
		user = (USER) this.getIntent().getSerializableExtra("user");
		if (user != null) {
			icon.setImageWithURL(this, user.avatar_big,
					R.drawable.belraria_default_avater);
			text_name.setText(user.nickname);
			text_phone.setText(user.mobile);

		}
	}

	private void initBody() {

		icon = (CircleImageView) findViewById(R.id.usrinfo_icon);
		icon.setScaleType(ImageView.ScaleType.CENTER_CROP);

		text_name = (TextView) findViewById(R.id.userInfo_name);
		text_phone = (TextView) findViewById(R.id.userInfo_phone_text);
		userInf_name = (RelativeLayout) findViewById(R.id.userInf_name_bt);
		userInfo_icon = (RelativeLayout) findViewById(R.id.userInfo_icon_layout);
		userInf_pw = (RelativeLayout) findViewById(R.id.userInfo_passw_bt);
		userInf_phone = (RelativeLayout) findViewById(R.id.userinfo_phone_bt);
		exit = (Button) findViewById(R.id.userInfo_exit);

		userInfo_icon.setOnClickListener(this);
		userInf_name.setOnClickListener(this);
		userInf_pw.setOnClickListener(this);
		back.setOnClickListener(this);
		exit.setOnClickListener(this);
		icon.setOnClickListener(this);

		iconPopView = new UserIconPopView(this);
		logoutPopVIew = new LogoutPopVIew(this);

		// Pop-up buttons use this activity as their listener, so their ids are handled by the same
		// onClick switch.
		logoutPopVIew.bt_logout.setOnClickListener(this);
		logoutPopVIew.bt_cancel.setOnClickListener(this);

		iconPopView.takePhoto.setOnClickListener(this);
		iconPopView.putPhoto.setOnClickListener(this);
		iconPopView.cancel.setOnClickListener(this);
	}

	private void initTop() {
		right = (FrameLayout) findViewById(R.id.topview_right_layout);
		right.setVisibility(View.INVISIBLE);
		back = (LinearLayout) findViewById(R.id.topview_left_layout);
		title = (TextView) findViewById(R.id.belraria_top_text);
		title.setText("个人信息");
	}

	@Override
	public void onClick(View v) {
		BelraRia_Seller_InfoModel infoModel = new BelraRia_Seller_InfoModel(this);
		switch (v.getId()) {
		case R.id.topview_left_layout:
			Intent intent = new Intent();

			// Tells the caller whether the name or avatar changed while this screen was open.
			setResult(result, intent);
			finish();
			break;
		case R.id.takePhoto:

			photoUtils.takePhoto();
			iconPopView.dismiss();

			break;
		case R.id.putPhoto:
			photoUtils.pickPhoto();
			iconPopView.dismiss();
			break;
		case R.id.cancel:
			iconPopView.dismiss();
			break;

		case R.id.bt_logout:
			// Closing the screen waits for the server's logout reply in OnMessageResponse.
			loginModel.logOut();
			logoutPopVIew.dismiss();

			break;
		case R.id.bt_cancel:
			logoutPopVIew.dismiss();
			break;

		// The row and the round image both open the same avatar-source pop-up.
		case R.id.userInfo_icon_layout:
		case R.id.usrinfo_icon:
			iconPopView.showPopView();
			break;

		case R.id.userInf_name_bt:
			

			Intent intent1 = new Intent(this, BelraRia_UserNameActivity.class);
			// UPDATE_NICKNAME and CHANGEPW are matched again in onActivityResult to route the
			// returned data.
			startActivityForResult(intent1, CommenCodetConst.UPDATE_NICKNAME);
			break;
		case R.id.userInfo_passw_bt:
			Intent intent2 = new Intent(this, BelraRia_ChangPwActivity.class);
			// Passes isChangePw as true to the password screen.
			intent2.putExtra("isChangePw", true);
			startActivityForResult(intent2, CommenCodetConst.CHANGEPW);
			break;

		case R.id.userInfo_exit:
			logoutPopVIew.showPopView();

			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Canceled or failed results are ignored.
		if (resultCode == RESULT_OK) {
			// getCropImgPath is tried first for every OK result; the nickname and password
			// branches run only when it yields null.
			imgpath = photoUtils.getCropImgPath(requestCode, resultCode, data);
			if (imgpath != null) {
				HashMap<String, Object> params = new HashMap<String, Object>();
				// The avatar is sent as a File in the parameter map, and the reply is matched on
				// UPDATEUSER.
				params.put("avatar", new File(imgpath));
				userModel.updateUserInfo(params);
			} else if(requestCode == CommenCodetConst.UPDATE_NICKNAME){
				// data holds "nickname" as set by BelraRia_UserNameActivity.
				String nameStr = data.getStringExtra("nickname");
				text_name.setText(nameStr);
				result = RESULT_OK;
			} else if(requestCode == CommenCodetConst.CHANGEPW){
				// After a password change the session is ended, the tabs are told as after a logout,
				// and the caller is told RESULT_OK before this screen closes.
				LoginUtils.exitLogin(BelraRia_UserInfoActivity.this);
				sendBroadcast(new Intent("com.quabetix.belraria.action.LOGIN").putExtra("login", false));
				setResult(RESULT_OK);
				finish();
			}
			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Replies from the user info endpoint need no action here.
		if (url.endsWith(ProtocolConst.USERINFO)) {

		} else if (url.endsWith("logout")) {
			// Sends the same logged-out broadcast as the password-change path; finish is called
			// without setResult, so the caller receives RESULT_CANCELED.
			Intent intent = new Intent();
			intent.setAction("com.quabetix.belraria.action.LOGIN");
			intent.putExtra("login", false);
			sendBroadcast(intent);

			finish();
		} else if (url.endsWith(ProtocolConst.UPDATEUSER)) {
			// The new avatar is drawn from the local crop file instead of being reloaded by URL,
			// and FIT_XY replaces the CENTER_CROP set in initBody.
			result = RESULT_OK;
			icon.setImageBitmap(photoUtils.getFileBitMap(imgpath,
					R.dimen.myview_header_icon_width));
			icon.setScaleType(ImageView.ScaleType.FIT_XY);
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
