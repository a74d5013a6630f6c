/*
 * Loads recommended apps from the server into recommentapps, adds one built-in entry when the
 * server supplies none, and then notifies listeners.
 */
package com.quabetix.belraria.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.Constants;
import com.quabetix.BeeFramework.model.BaseModel;
import com.quabetix.BeeFramework.model.BeeCallback;
import com.quabetix.belraria.protocol.RECOMMENTAPP;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommnetModel extends BaseModel{
	public ArrayList<RECOMMENTAPP> recommentapps = new ArrayList<RECOMMENTAPP>();
	
	public RecommnetModel(Context context) {
		super(context);
	}
	public void getRecommentApp(){
		String url = "recomment/app";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				RECOMMENTAPP item;
				try{
					// The list is cleared on every reply, failures included, so results of two
					// requests are never mixed.
					recommentapps.clear();
					if(jo!=null && jo.optInt("ret")==0){
						JSONArray app_list = jo.optJSONObject("data").optJSONArray("recommentapp_list");
						if(app_list!=null){
							for (int i = 0; i < app_list.length(); i++) {
								item = RECOMMENTAPP.fromJson(app_list.getJSONObject(i));
								recommentapps.add(item);
							}
						}
					}
					// 服务器无推荐时使用默认推荐
					if(recommentapps.size()==0){
						loadOtherApp();
					}
					OnMessageResponse(url, jo, status);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		};
		cb.url(url).type(JSONObject.class).method(Constants.METHOD_GET);
		aq.ajax(cb);
	}
	
	
	/**
	 * Appends rather than replaces, so each direct call adds another copy of the same entry;
	 * getRecommentApp calls it only when the list is empty.
	 */
	public void loadOtherApp(){
		RECOMMENTAPP item = new RECOMMENTAPP();
		item.desc = "为城市本地市民发现周边好玩的地方，全国36个城市自驾游景点大全！";
		item.time = "";
		item.name = "侠侣周边游 - 自驾游攻略";
		item.packageName = "com.shangzhan.zby";
		recommentapps.add(item);
	}

}
