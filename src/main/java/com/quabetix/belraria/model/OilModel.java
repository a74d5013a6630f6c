/*
 * Fetches fuel prices for a province with one GET request and keeps the parsed result in the
 * public oil field for listeners notified through OnMessageResponse.
 */
package com.quabetix.belraria.model;

import android.content.Context;

import com.quabetix.BeeFramework.model.BeeCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.Constants;
import com.quabetix.BeeFramework.model.BaseModel;
import com.quabetix.belraria.protocol.OIL;

import java.util.HashMap;

import org.json.JSONObject;

public class OilModel extends BaseModel {
	/**
	 * Stays null until a reply that carries a data object arrives.
	 */
	public OIL oil;

	public OilModel(Context context) {
		super(context);
	}
	
	public void getOilPrice(String province){
		String url = "server/oil_price";
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				OilModel.this.callback(url, jo, status);
				try{
					JSONObject dataJson = jo.optJSONObject("data");
					// When the reply has no data object, oil keeps its previous value, yet
					// listeners are still notified.
					if(dataJson!=null){
						oil = OIL.fromJson(dataJson);
					}
					OnMessageResponse(url, jo, status);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		};
		HashMap<String, String> params = new HashMap<String,String>();
		params.put("province", province);
		cb.type(JSONObject.class).params(params).method(Constants.METHOD_GET).url(url);
		aq.ajax(cb);
	}

}
