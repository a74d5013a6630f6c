/*
 * Holds the price for one time slot between starttime and endtime, converted to and from JSON
 * under the keys "starttime", "endtime" and "price".
 */
package com.quabetix.belraria.protocol;

import com.belraria.framework.orm.activeandroid.Model;
import com.belraria.framework.orm.activeandroid.annotation.Column;
import com.belraria.framework.orm.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "TEETIMEPRICE")
public class COURSETEETIMEPRICE extends Model {

	@Column(name = "endtime")
	public String endtime;
	@Column(name = "price")
	public int price;
	@Column(name = "starttime")
	public String starttime;
	
	public JSONObject toJson() throws JSONException{
		JSONObject localItemObject = new JSONObject();
		
			localItemObject.put("price", price);
			localItemObject.put("starttime", starttime);
			localItemObject.put("endtime", endtime);
			
		return localItemObject;
	}

	/**
	 * Null input gives null. Unlike the other parsers, a present object must contain all three
	 * keys, because getString and getInt throw JSONException when one is missing.
	 */
	public static COURSETEETIMEPRICE fromJson(JSONObject json)
			throws JSONException {
		COURSETEETIMEPRICE localItem = null;
		if (json == null) {
			localItem = null;
		} else {
			localItem = new COURSETEETIMEPRICE();
			localItem.starttime = json.getString("starttime");
			localItem.endtime = json.getString("endtime");
			localItem.price = json.getInt("price");
		}

		return localItem;
	}
}
