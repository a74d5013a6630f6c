/*
 * Builds a car brand record from a JSON object whose keys match the field names exactly.
 */
package com.quabetix.belraria.protocol;

import com.belraria.framework.orm.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class BELRARIA_CAR_BRAND extends Model{
	
	public String brand_desc;
	public String brand_name_en;
	public String brand_img;
	public String first_letter;
	public String brand_name;
	public int sort;
	public int brand_id;
	
	/**
	 * A null object yields null rather than a record, so callers must check the result. Absent
	 * keys give "" for the five text fields and 0 for sort and brand_id, so a brand_id of 0 means
	 * the key was missing or zero.
	 */
	public static BELRARIA_CAR_BRAND fromJson(JSONObject json)
			throws JSONException {
		BELRARIA_CAR_BRAND localItem = null;
		if (json == null) {
			localItem = null;
		} else {
			localItem = new BELRARIA_CAR_BRAND();
			localItem.brand_desc = json.optString("brand_desc");
			localItem.brand_name_en = json.optString("brand_name_en");
			localItem.brand_img = json.optString("brand_img");
			localItem.first_letter = json.optString("first_letter");
			localItem.brand_name = json.optString("brand_name");
			localItem.sort = json.optInt("sort");
			localItem.brand_id = json.optInt("brand_id");
			
		}

		return localItem;
	}
	
	public JSONObject toJson() throws JSONException {
		return null;
	}

	
	
}
