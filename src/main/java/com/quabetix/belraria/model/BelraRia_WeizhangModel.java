/*
 * Calls the weizhang endpoints. It fetches a city's settings, loads a code image and checks the
 * typed code, queries records for a bound car, and sends a car update. Each callback stores its
 * result in a public field (city_weizhang, bitMap or weizInfo) before OnMessageResponse notifies
 * listeners, who read that field.
 */
package com.quabetix.belraria.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.Constants;
import com.quabetix.BeeFramework.model.BaseModel;
import com.quabetix.BeeFramework.model.BeeCallback;
import com.quabetix.belraria.component.CustomProgressDialog;
import com.quabetix.belraria.protocol.BIND_CAR_INFO;
import com.quabetix.belraria.protocol.CITY_WEIZHANG;
import com.quabetix.belraria.protocol.BELRARIA_WEIZHANG;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class BelraRia_WeizhangModel extends BaseModel {
	/**
	 * Set from data.city_args of the last getWeizhangCity reply; unchanged when either part is
	 * missing.
	 */
	public CITY_WEIZHANG city_weizhang;
	public BELRARIA_WEIZHANG weizInfo;
	/**
	 * Image from the last getWeizhangCode reply.
	 */
	public Bitmap bitMap;
	
	public BelraRia_WeizhangModel(Context context) {
		super(context);
	}
	
	/**
	 * Sends the city name as a query parameter and keeps the returned settings in city_weizhang.
	 */
	public void getWeizhangCity(String city){
		String url = "weizhang/get_city";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					BelraRia_WeizhangModel.this.callback(url, jo, status);			
					JSONObject dataJSON = jo.optJSONObject("data");
					if (dataJSON!=null) {
						JSONObject city_args = dataJSON.optJSONObject("city_args");
						if (city_args!=null) {
							city_weizhang = CITY_WEIZHANG.fromJson(city_args);
						}
					}
					OnMessageResponse(url, jo, status);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("city", city);
		cb.url(url).type(JSONObject.class).method(Constants.METHOD_GET).params(params);
		aq.ajax(cb);

	}
	
	/**
	 * Sends the car's binding parameters from getBindParams to the car update endpoint as a GET;
	 * listeners get the reply as it came.
	 */
	public void bind_chage(BIND_CAR_INFO car){
        String url = ProtocolConst.CARUPDATE;

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					BelraRia_WeizhangModel.this.callback(url, jo, status);
					jo.optJSONObject("data");
					OnMessageResponse(url, jo, status);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		cb.url(url).type(JSONObject.class).params(car.getBindParams()).method(Constants.METHOD_GET);
		aq.ajax(cb);
	}

	public void getWeizhangCode(){
		// random suffix keeps the captcha image from being cached
		int randon = new Random().nextInt(100);
		final String url = "weizhang/get_code?"+randon;
		// Typed as Bitmap, so the reply is decoded as an image and not as JSON.
		BeeCallback<Bitmap> cb = new BeeCallback<Bitmap>() {
			@Override
			public void callback(String url, Bitmap bm, AjaxStatus status) {
				try {

					bitMap = bm;
					// There is no JSON here: listeners receive null and read the image from
					// bitMap.
					OnMessageResponse(url, null,status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		cb.url(url).type(Bitmap.class).method(Constants.METHOD_GET);
		aq.ajax(cb);
	}
	
	/**
	 * Sends the typed code for checking; the reply goes to listeners unparsed.
	 */
	public void checkCode(String code){
		String url = "weizhang/check_code";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					BelraRia_WeizhangModel.this.callback(url, jo, status);
					OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("code", code);
		cb.url(url).type(JSONObject.class).params(params).method(Constants.METHOD_GET);
		aq.ajax(cb);
	}
	
	public void getWeiZhangInfo(BIND_CAR_INFO car){
		String url = "weizhang/";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					BelraRia_WeizhangModel.this.callback(url, jo, status);
					// Builds weizInfo from the whole reply before listeners run.
					weizInfo = BELRARIA_WEIZHANG.Json2Date(jo);
					OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		// The dialog is built here with a querying message and then attached to the request below.
		CustomProgressDialog pd = CustomProgressDialog.createDialog(mContext).setMessage("查询中...");
		// Posts the car's query parameters; the dialog shows while the request runs.
		cb.url(url).type(JSONObject.class).params(car.getWeizhangParams()).progress(pd).method(Constants.METHOD_POST);
		aq.ajax(cb);
	}

}
