/*
 * Handles sign-in, sign-out and device registration. login posts the mobile number with an MD5
 * digest of the password. On ret 0 it stores the parsed USER through LoginUtils and then calls
 * uploadPushToken, which posts the push token, device details, app version and location. logOut
 * clears the local login state on success. The outcome code of login and logOut is kept in ret for
 * listeners to read.
 */
package com.quabetix.belraria.model;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.Gravity;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.Constants;
import com.tencent.android.tpush.XGPushConfig;
import com.quabetix.BeeFramework.model.BaseModel;
import com.quabetix.BeeFramework.model.BeeCallback;
import com.quabetix.BeeFramework.view.ToastView;
import com.quabetix.belraria.R;
import com.quabetix.belraria.Utils.Login.LoginUtils;
import com.quabetix.belraria.Utils.map.LocationUtil;
import com.quabetix.belraria.Utils.string.StringUtils;
import com.quabetix.belraria.belrariaApp;
import com.quabetix.belraria.protocol.STATUS;
import com.quabetix.belraria.protocol.USER;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginModel extends BaseModel {
	
	public USER user;
	/**
	 * 访问返回
	 */
	public int ret = 0;
	
	public LoginModel(Context context) {
		super(context);
		
		
	}

	public void logOut(){
		String url = "logout";
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				LoginModel.this.callback(url, jo, status);
				// A null response maps to -1 and counts as failure. OnMessageResponse runs only
				// when ret is 0, so listeners are never told of a failed logout.
				LoginModel.this.ret = jo == null ? -1 : jo.optInt("ret");
				try {
					if(LoginModel.this.ret == 0){  //注销成功
						LoginUtils.exitLogin(mContext);
						LoginModel.this.OnMessageResponse(url, jo, status);//请求的回调函数
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		
		cb.url(url).type(JSONObject.class).method(Constants.METHOD_GET);
		aq.ajax(cb);
		
	}

	public void login(String mobile, String password) {
		String url = ProtocolConst.SIGNIN;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				LoginModel.this.callback(url, jo, status);
				try {
					// As in logOut, a null response becomes ret -1 and takes the generic failure
					// branch below.
					LoginModel.this.ret = jo == null ? -1 : jo.optInt("ret");
					Resources resource = mContext.getResources();
					
					resource.getString(R.string.user_not_exist); //用户名错误
					String psw_error = resource.getString(R.string.invalid_password); //密码错误
					
					
					if (LoginModel.this.ret == 0) {
						// On ret 0 the whole response, not only its data object, is parsed as
						// USER.
						LoginModel.this.user = USER.fromJson(jo);
						LoginUtils.Login(mContext, LoginModel.this.user);
						uploadPushToken();
					}else if(LoginModel.this.ret == 211222){
						ToastView toast = new ToastView(mContext, psw_error);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
					}
					else{
						ToastView toast = new ToastView(mContext, "登录失败");
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
					// Listeners are notified after success and after failure, once any toast has
					// shown, and can read ret to tell which happened.
					LoginModel.this.OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		};
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);			//密码是加密后的密码
		// Only the MD5 digest of the password is sent, in a POST body.
		params.put("password", StringUtils.getMD5(password));
		
		cb.url(url).type(JSONObject.class).params(params).method(Constants.METHOD_POST);
		aq.ajax(cb);
	}
	
	/**
	 * @note 上传token至服务器
	 */
	public void uploadPushToken(){
		String url = ProtocolConst.UPDATEUSER;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				LoginModel.this.callback(url, jo, status);
				try {
					STATUS status2 = STATUS.fromJson(jo);
					if (status2!=null) {
						if(status2.ret == 0){  //成功
							// Listeners hear only about successful uploads; a null status or a
							// nonzero ret ends without notification.
							LoginModel.this.OnMessageResponse(url, jo, status);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		// The token is read from XGPushConfig for this context at send time.
		String token = XGPushConfig.getToken(mContext);
		params.put("pushtoken", token);
		
		String osver = android.os.Build.VERSION.RELEASE;
		String device = android.os.Build.MODEL; // 设备型号 
		String os = "android";
		String vendor = android.os.Build.MANUFACTURER; // 设备厂商
		
		if (android.os.Build.VERSION.RELEASE != null)
			osver = android.os.Build.VERSION.RELEASE;

		// A null model or manufacturer becomes an empty string, so the parameter is still sent.
		if (android.os.Build.MODEL == null)
			device = "";
		else
			device = android.os.Build.MODEL;

		if (android.os.Build.MANUFACTURER == null)
			vendor = "";
		else
			vendor = android.os.Build.MANUFACTURER;
		
		
		params.put("osver", osver);
		params.put("os", os);
		params.put("device", device);
		params.put("vendor", vendor);
		
		params.put("version", belrariaApp.versionName);
		
		// Longitude is sent under jingdu and latitude under weidu, both read from LocationUtil
		// when the request is built.
		params.put("jingdu", LocationUtil.longitude);
		params.put("weidu", LocationUtil.latitude);
		
		
		cb.url(url).type(JSONObject.class).params(params).method(Constants.METHOD_POST);
		aq.ajax(cb);
	}
}
