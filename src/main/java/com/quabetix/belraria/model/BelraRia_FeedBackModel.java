/*
 * Posts the feedback text as a form field and hands the JSON reply to listeners. The base callback
 * always runs first. Listeners are then told only when a reply object arrived, whatever its ret,
 * so a failed request reaches none of them.
 */
package com.quabetix.belraria.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.Constants;
import com.quabetix.BeeFramework.model.BaseModel;
import com.quabetix.BeeFramework.model.BeeCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the user's feedback text.
 */
public class BelraRia_FeedBackModel extends BaseModel {

	public BelraRia_FeedBackModel(Context context) {
		super(context);
	}

	/** The listener reads the reply's msg, so it is told only when a reply came. */
	public void feedBack(String content) {
		String url = ProtocolConst.FEEDBACK;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// The base model's handling runs before any listener sees the reply.
				BelraRia_FeedBackModel.this.callback(url, jo, status);
				try {
					if (jo != null) {
						BelraRia_FeedBackModel.this.OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("content", content);
		// The content is the only parameter of this form POST.
		cb.url(url).type(JSONObject.class).params(params).method(Constants.METHOD_POST);
		aq.ajax(cb);
	}
}
