/*
 * Holds a minimum and maximum price as ints and converts them to and from a JSON object whose keys
 * match the column names, so toJson output fed back to fromJson restores both values.
 */
package com.quabetix.belraria.protocol;

import com.belraria.framework.orm.activeandroid.Model;
import com.belraria.framework.orm.activeandroid.annotation.Column;

import org.json.JSONException;
import org.json.JSONObject;

public class PRICE_RANGE extends Model {

	@Column(name = "price_min")
	public int price_min;
	@Column(name = "price_max")
	public int price_max;
	
	public PRICE_RANGE(){
		
	}
	
	public static PRICE_RANGE fromJson(JSONObject jsonObject) throws JSONException {
		// A null input yields null rather than an empty range; a missing key reads as 0.
		if(jsonObject == null) return null;
		
		PRICE_RANGE localItem = new PRICE_RANGE();
		
		localItem.price_min = jsonObject.optInt("price_min");
		localItem.price_max = jsonObject.optInt("price_max");
		
		return localItem;
	}
	
	   public JSONObject toJson() throws JSONException{
		     JSONObject localItemObject = new JSONObject();

			localItemObject.put("price_min", price_min);
			localItemObject.put("price_max", price_max);

		     return localItemObject;
	 }   
}
