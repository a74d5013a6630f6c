package com.quabetix.belraria.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.Constants;
import com.quabetix.BeeFramework.model.BaseModel;
import com.quabetix.BeeFramework.model.BeeCallback;
import com.quabetix.belraria.protocol.STATUS;
import com.quabetix.belraria.protocol.USER;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's profile: fetch, update (nickname or avatar file) and balance refund.
 */
public class UserInfoModel extends BaseModel {

	/**
	 * Null until the first ret 0 reply. A failed fetch keeps the previous user.
	 */
	public USER user;
	/**
	 * Null until the first refund reply.
	 */
	public STATUS responseStatus;

	public UserInfoModel(Context context) {
		super(context);
	}

	/**
	 * Listeners are told only when user has been read from a ret 0 reply, so user is never null
	 * there.
	 */
	public void getUserInfo() {
		String url = ProtocolConst.USERINFO;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				UserInfoModel.this.callback(url, jo, status);
				try {
					if (jo != null && jo.optInt("ret") == 0) {
						user = USER.fromJson(jo);
						UserInfoModel.this.OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		// Sends no params. The session decides which user is read.
		cb.url(url).type(JSONObject.class).method(Constants.METHOD_GET);
		aq.ajax(cb);
	}

	/**
	 * Posts the given fields ("nickname" String or "avatar" java.io.File); listeners take any
	 * notification as success, so only ret 0 is passed on.
	 */
	public void updateUserInfo(HashMap<String, Object> params) {
		String url = ProtocolConst.UPDATEUSER;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				UserInfoModel.this.callback(url, jo, status);
				try {
					if (jo != null && jo.optInt("ret") == 0) {
						UserInfoModel.this.OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		cb.url(url).type(JSONObject.class).params(params).method(Constants.METHOD_POST);
		aq.ajax(cb);
	}

	/**
	 * Asks to pay money of the balance back; md5Password is already hashed. responseStatus is set
	 * before listeners run; the reply's data.cash_sum is the new balance.
	 */
	public void refund(String money, String md5Password) {
		String url = ProtocolConst.REFUND;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				UserInfoModel.this.callback(url, jo, status);
				try {
					// Failed replies are passed on too. Listeners tell them apart by
					// responseStatus.ret.
					if (jo != null) {
						responseStatus = STATUS.fromJson(jo);
						UserInfoModel.this.OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		// The amount is sent as the caller's string, unparsed.
		params.put("money", money);
		params.put("password", md5Password);
		cb.url(url).type(JSONObject.class).params(params).method(Constants.METHOD_POST);
		aq.ajax(cb);
	}
}
