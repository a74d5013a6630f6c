/*
 * Callback through which models pass a request's URL, JSON reply and status to listeners.
 */
package com.quabetix.BeeFramework.model;

import com.androidquery.callback.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;

public interface BusinessResponse {
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException;
}
