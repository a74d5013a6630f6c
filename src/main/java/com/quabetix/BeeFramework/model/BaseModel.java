/*
 * Base for network models that keeps the listeners for server replies and checks each reply's ret
 * code for session errors. callback reacts to those codes by logging the user out, broadcasting a
 * logged-out action and offering a re-login dialog. OnMessageResponse logs the JSON and passes it
 * on to every registered listener.
 */
package com.quabetix.BeeFramework.model;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.View.OnClickListener;

import com.androidquery.callback.AjaxStatus;
import com.belraria.framework.orm.activeandroid.util.Log;
import com.quabetix.BeeFramework.view.MyDialog;
import com.quabetix.belraria.Utils.Login.LoginUtils;
import com.quabetix.belraria.activity.LoginActivity;
import com.quabetix.belraria.model.ProtocolConst;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseModel implements BusinessResponse{
	/**
	 * Listeners in registration order; addResponseListener keeps out entries already present by
	 * equals.
	 */
	protected ArrayList<BusinessResponse> businessResponseArrayList = new ArrayList<BusinessResponse>();
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;

	protected BeeQuery aq;

	protected Context mContext;
	
	private MyDialog dialog;

	/**
	 * Only this constructor sets up the query helper, context and dialog that callback relies on.
	 */
	public BaseModel(Context context) {
		aq = new BeeQuery(context);
		this.mContext = context;
		dialog = new MyDialog(mContext, "", "账号在其他地方登陆，需要重新登陆吗？");
	}

	public BaseModel() {

	}

	protected void saveCache(){}
	protected void cleanCache() {}
	// add active response register
	public void addResponseListener(BusinessResponse listener) {
		if (!businessResponseArrayList.contains(listener)) {
			businessResponseArrayList.add(listener);
		}
	}

	public void removeResponseListener(BusinessResponse listener) {
		businessResponseArrayList.remove(listener);
	}

	public void callback(String url, JSONObject jo, AjaxStatus status) {
		try {
			// optInt gives 0 when ret is missing, so a reply without it counts as success.
			int ret = jo.optInt("ret");
			if(ret != 0){
				jo.optString("msg");
			
				// Code 101110 logs out on every request except the user-info one.
				if(ret==101110 && !url.endsWith(ProtocolConst.USERINFO))
				{
					LoginUtils.exitLogin(mContext);
				}
				// session taken over elsewhere: log out, notify and offer a fresh login
				if(ret==101115){
					LoginUtils.exitLogin(mContext);
					Intent intent = new Intent();
					intent.setAction("com.quabetix.belraria.action.LOGIN");
					intent.putExtra("login", false);
					mContext.sendBroadcast(intent);
					// The flag check keeps repeated 101115 replies from showing the dialog twice,
					// while the click listeners below are set again on each such reply, replacing
					// the earlier ones.
					if(!dialog.isShowing){
						dialog.show();
					}
					dialog.positive.setOnClickListener(new OnClickListener(){

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							Intent intent = new Intent(mContext, LoginActivity.class);
							mContext.startActivity(intent);
						}
						
					});
					dialog.negative.setOnClickListener(new OnClickListener(){

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
						
					});
				}
			}
		} catch (Exception e) {
		}
	}

	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (jo != null) {
			Log.i("belraria_json", "url:" + url + "/njo:" + jo);
		}
		// Listeners run in registration order; a JSONException from one stops the rest and reaches
		// the caller.
		Iterator<BusinessResponse> iter = businessResponseArrayList.iterator();
		while (iter.hasNext()) {
			BusinessResponse listener = iter.next();
			listener.OnMessageResponse(url, jo, status);
		}

	}

	
}
