/*
 * Holds one bound car as parsed from a server JSON object and turns its fields back into parameter
 * maps for requests. fromJson fills the descriptive and id fields but leaves registno, code and
 * car_img at their defaults. getBindParams and getWeizhangParams read the fields at call time, and
 * islegal checks three of them.
 */
package com.quabetix.belraria.protocol;

import com.belraria.framework.orm.activeandroid.Model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BIND_CAR_INFO extends Model implements Serializable{

	public int id;
	public int uid;
	public int brand_id;
	public int series_id;
	public int car_id;
	public String car_color;
	public String car_sn;
	public String engineno;
	public String classno;
	public String car_img;
	public String series_img;
	public String car_name;
	public String brand_name;
	public String brand_img;
	public String series_name;
	public String city;
	public int is_default;
	public int registno;
	public long add_time;
	
	public String code;
	
	public boolean isBind = true;//是否是绑定的车
	
	/**
	 * Text fields start as "" so that a fresh object can go straight into the maps and into
	 * islegal, whose car_sn.trim() needs a non-null value.
	 */
	public BIND_CAR_INFO(){
		car_color = "";
		car_sn = "";
		engineno = "";
		classno = "";
		city = "";
		code = "";
	}
	
	/**
	 * Null in gives null out. Missing keys become "" or 0 through the opt getters.
	 */
	public static BIND_CAR_INFO fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null)
			return null;

		BIND_CAR_INFO localItem = new BIND_CAR_INFO();
		
		localItem.car_color = jsonObject.optString("car_color");
		localItem.car_sn = jsonObject.optString("car_sn");
		localItem.series_img = jsonObject.optString("series_img");
		localItem.car_name = jsonObject.optString("car_name");
		localItem.brand_name = jsonObject.optString("brand_name");
		localItem.brand_img = jsonObject.optString("brand_img");
		localItem.series_name = jsonObject.optString("series_name");
		localItem.classno = jsonObject.optString("classno");
		localItem.engineno = jsonObject.optString("engineno");
		localItem.city = jsonObject.optString("city");
		
		localItem.id = jsonObject.optInt("id");
		localItem.uid = jsonObject.optInt("uid");
		localItem.series_id = jsonObject.optInt("series_id");
		localItem.brand_id = jsonObject.optInt("brand_id");
		localItem.is_default = jsonObject.optInt("is_default");
		localItem.car_id = jsonObject.optInt("car_id");
		localItem.add_time = jsonObject.optLong("add_time");

		return localItem;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		
		return localItemObject;
	}
	
	/**
	 * Builds the map from the current fields. hphm repeats car_sn, and the keys written twice end
	 * with the same value.
	 */
	public Map<String, Object> getBindParams(){
		Map<String, Object> params = new HashMap<String, Object>();
		
		try {
			params.put("bind_id", id);
			params.put("car_id", car_id);
			params.put("car_sn", car_sn);
			params.put("car_color", car_color);
			params.put("engineno", engineno);
			params.put("classno", classno);
			params.put("city", city);
			
			//违章所需要的参数
			params.put("hphm", car_sn);
			params.put("registno", registno);
			params.put("engineno", engineno);
			params.put("classno", classno);
			params.put("code", code);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return params;
	}
	
	/**
	 * A subset of getBindParams: it drops bind_id, car_id, car_sn and car_color and keeps hphm,
	 * registno, engineno, classno, city and code.
	 */
	public Map<String, Object> getWeizhangParams(){
		Map<String, Object> params = new HashMap<String, Object>();
			
		//违章所需要的参数
		params.put("hphm", car_sn);
		params.put("registno", registno);
		params.put("engineno", engineno);
		params.put("classno", classno);
		params.put("city", city);
		params.put("code", code);
		
		return params;
	}
	/**
	 * True only when car_id is non-zero, car_color is not "", and car_sn is exactly 7 characters
	 * after trimming. For example, "AB12345" with spaces around it passes, while "AB1234" fails.
	 */
	public boolean islegal(){
		return car_id != 0 && !"".equals(car_color) && car_sn.trim().length() == 7;
	}

}
