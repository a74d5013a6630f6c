/*
 * Fetches banner entries and a share record from the server through the inherited aq helper and
 * stores them in public fields for listeners. Each request builds a BeeCallback that passes the
 * raw response to the base callback, then parses it, then calls OnMessageResponse, so listeners
 * read the fields only after parsing is done.
 */
package com.quabetix.belraria.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.Constants;
import com.quabetix.BeeFramework.model.BaseModel;
import com.quabetix.BeeFramework.model.BeeCallback;
import com.quabetix.belraria.protocol.PLAYER;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BelraRia_BannerModel extends BaseModel {

	
	/**
	 * Refilled in place on every banner response. It stays empty when the response has no data
	 * object or no banner_info array.
	 */
	public ArrayList<PLAYER> playersList = new ArrayList<PLAYER>();
	public PLAYER player;
	
	public BelraRia_BannerModel(Context context) {
		super(context);	
	}
	//get banner
	public void getBanner(){
		String url = "banner";
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					BelraRia_BannerModel.this.callback(url, jo, status);
					// The list is cleared after the base callback and before parsing, so old
					// banners never mix with new ones, even when the new response carries none.
					playersList.clear();
					JSONObject data_JO = jo == null ? null : jo.optJSONObject("data");
					JSONArray banner_JA = data_JO == null ? null : data_JO.optJSONArray("banner_info");
					
					if(banner_JA!=null){
						for (int i=0; i<banner_JA.length(); i++) {
							JSONObject player_JO = banner_JA.optJSONObject(i);
							PLAYER player = PLAYER.fromJson(player_JO);
							playersList.add(player);
						}
					}
					OnMessageResponse(url, jo, status);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		};
		
		cb.url(url).type(JSONObject.class).method(Constants.METHOD_GET);
		aq.ajax(cb);
	}
	
	//get share URL
	public void getShareUrl(){
		String url = "activity/shar";
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					BelraRia_BannerModel.this.callback(url, jo, status);
					JSONObject data_JO = jo.optJSONObject("data");
					// Each share response overwrites this field with its data object parsed as a
					// PLAYER.
					player = PLAYER.fromJson(data_JO);
					OnMessageResponse(url, jo, status);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		};
		
		cb.url(url).type(JSONObject.class).method(Constants.METHOD_GET);
		aq.ajax(cb);
	}
}
