/*
 * Parses a car series entry, linked to its brand through brand_id, from a JSON object with the
 * same key names.
 */
package com.quabetix.belraria.protocol;

import com.belraria.framework.orm.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class BELRARIA_CAR_TYPE extends Model{
	
	public String series_name;
	public String series_img;
	public int sort;
	public int series_id;
	public int brand_id;

	/**
	 * Null input gives null; absent keys give "" for series_name and series_img and 0 for sort,
	 * brand_id and series_id.
	 */
	public static BELRARIA_CAR_TYPE fromJson(JSONObject json) throws JSONException {
		BELRARIA_CAR_TYPE localItem = null;
		if (json == null) {
			localItem = null;
		} else {
			localItem = new BELRARIA_CAR_TYPE();
			localItem.series_name = json.optString("series_name");
			localItem.series_img = json.optString("series_img");
			localItem.sort = json.optInt("sort");
			localItem.brand_id = json.optInt("brand_id");
			localItem.series_id = json.optInt("series_id");

		}
		return localItem;
	}

	public JSONObject toJson() throws JSONException {
		return null;
	}

}
