package com.quabetix.belraria.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.Constants;
import com.quabetix.BeeFramework.model.BaseModel;
import com.quabetix.BeeFramework.model.BeeCallback;
import com.quabetix.belraria.Utils.Login.LoginUtils;
import com.quabetix.belraria.protocol.USER;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SMS code, registration and password requests. Passwords arrive already hashed
 * (StringUtils.getMD5). Before listeners run, responseString is null when the request succeeded,
 * else the reply's message.
 */
public class CheckCodeModel extends BaseModel {

	/**
	 * Each reply overwrites this. With two requests in flight, the later reply decides.
	 */
	public String responseString = null;

	public CheckCodeModel(Context context) {
		super(context);
	}

	/** Asks the server to send a code to phone; the code itself is not read from the reply. */
	public void sendCode(String phone) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mobile", phone);
		// The reply is not read as a user.
		post(ProtocolConst.SENDCODE, params, false);
	}

	public void checkCodeForRegister(String code, String phone) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("code", code);
		params.put("mobile", phone);
		post(ProtocolConst.CHECKCODE_REGISTER, params, false);
	}

	/** Creates the account; the reply is the sign-in user, so a ret 0 signs the user in. */
	public void register(String phone, String code, String md5Password) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mobile", phone);
		params.put("code", code);
		params.put("password", md5Password);
		post(ProtocolConst.REGISTER, params, true);
	}

	/** Changes the signed-in user's password. */
	public void changePassword(String oldMd5, String newMd5) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("old_password", oldMd5);
		params.put("password", newMd5);
		post(ProtocolConst.CHANGEPW, params, false);
	}

	/** Sets a new password for phone with an SMS code instead of the old password. */
	public void resetPassword(String phone, String code, String newMd5) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mobile", phone);
		params.put("code", code);
		params.put("password", newMd5);
		// Uses the same url as changePassword. Only the params differ: mobile and code instead of
		// old_password.
		post(ProtocolConst.CHANGEPW, params, false);
	}

	private void post(String url, Map<String, Object> params, final boolean login) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				CheckCodeModel.this.callback(url, jo, status);
				try {
					// No reply gives a network-error message, which is not null, so it counts as
					// failure.
					if (jo == null) {
						responseString = "网络错误";
					} else if (jo.optInt("ret") != 0) {
						// A missing msg gives "", which is still not null and so still means
						// failure.
						responseString = jo.optString("msg");
					} else {
						responseString = null;
						// Sign-in happens before listeners run, so they already see the signed-in
						// user.
						if (login) {
							LoginUtils.Login(mContext, USER.fromJson(jo));
						}
					}
					// Listeners hear every outcome and tell them apart by responseString.
					CheckCodeModel.this.OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		cb.url(url).type(JSONObject.class).params(params).method(Constants.METHOD_POST);
		aq.ajax(cb);
	}
}
