package com.quabetix.belraria.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.Constants;
import com.quabetix.BeeFramework.model.BaseModel;
import com.quabetix.BeeFramework.model.BeeCallback;
import com.quabetix.belraria.protocol.BELRARIA_SCORE;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pages the score records. page counts the pages requested, and pageCount is the page size.
 */
public class BelraRia_ScoreModel extends BaseModel{
	public int page = 1,pageCount = 20;
	public boolean hasNext = false;
	public ArrayList<BELRARIA_SCORE> score_list = new ArrayList<BELRARIA_SCORE>();
	
	public BelraRia_ScoreModel(Context context) {
		super(context);
	}
	
	/**
	 * Asks for page 1 and starts the page count again, so getMoreSore carries on from page 2.
	 */
	public void getSore(){
		String url = ProtocolConst.SCORE;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				BelraRia_ScoreModel.this.callback(url, jo, status);
                try {
                	// Cleared only when a reply came, so a failed load keeps the records shown.
                	if (jo!=null) {
                		score_list.clear();
						JSONObject dataJson = jo.optJSONObject("data");
						JSONArray arrayJson = dataJson.optJSONArray("score_list");
						for (int i=0; i<arrayJson.length(); i++) {
							BELRARIA_SCORE score = BELRARIA_SCORE.fromJson(arrayJson.getJSONObject(i));
							score_list.add(score);
						}
						// For example, a total of 30 with 20 rows held gives hasNext as true.
						hasNext = dataJson.optInt("score_count") > score_list.size();
					}
					OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("p", page = 1);
		params.put("ps", pageCount);
		cb.url(url).type(JSONObject.class).params(params).method(Constants.METHOD_GET);
		aq.ajax(cb);
	}
	
	/**
	 * Adds the next page to score_list. page goes up before sending, and back down if no reply
	 * comes.
	 */
	public void getMoreSore(){
		String url = ProtocolConst.SCORE;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				BelraRia_ScoreModel.this.callback(url, jo, status);
                try {
                	if (jo!=null) {
						JSONObject dataJson = jo.optJSONObject("data");
						JSONArray arrayJson = dataJson.optJSONArray("score_list");
						for (int i=0; i<arrayJson.length(); i++) {
							BELRARIA_SCORE score = BELRARIA_SCORE.fromJson(arrayJson.getJSONObject(i));
							score_list.add(score);
						}
						hasNext = dataJson.optInt("score_count") > score_list.size();
					} else {
						// the page did not come, so the next try asks for it again
						page--;
					}
					OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("p", ++page);
		params.put("ps", pageCount);
		cb.url(url).type(JSONObject.class).params(params).method(Constants.METHOD_GET);
		aq.ajax(cb);
	}
}
