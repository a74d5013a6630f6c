/*
 * Turns a JSON object describing a single car into a record that carries its own car_id together
 * with the brand_id and series_id it belongs to.
 */
package com.quabetix.belraria.protocol;

import com.belraria.framework.orm.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BELRARIA_CAR_LIST extends Model implements Serializable {
	public String car_name;
	public String car_img;
	public int sort;
	public int car_id;
	public int brand_id;
	public int series_id;

	/**
	 * Returns null for a null object. Each missing key falls back to "" or 0, so a record with
	 * car_id 0 means the key was absent or zero.
	 */
	public static BELRARIA_CAR_LIST fromJson(JSONObject json)
			throws JSONException {
		BELRARIA_CAR_LIST localItem = null;
		if (json == null) {
			localItem = null;
		} else {
			localItem = new BELRARIA_CAR_LIST();
			localItem.car_name = json.optString("car_name");
			localItem.car_img = json.optString("car_img");
			localItem.sort = json.optInt("sort");
			localItem.car_id = json.optInt("car_id");
			localItem.brand_id = json.optInt("brand_id");
			localItem.series_id = json.optInt("series_id");
			
		}

		return localItem;
	}
	
	public JSONObject toJson() throws JSONException {
		return null;
	}

	
	
}
