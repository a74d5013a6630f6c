/*
 * Reads the city name and the four values b0, b93, b90 and b97, all kept as strings, from the
 * "oil_price" object nested in a response.
 */
package com.quabetix.belraria.protocol;

import com.belraria.framework.orm.activeandroid.Model;
import com.belraria.framework.orm.activeandroid.annotation.Table;

import java.io.Serializable;

import org.json.JSONObject;

@Table(name = "CITY")
public class OIL extends Model implements Serializable {
	public String city;
	public String b0;
	public String b93;
	public String b90;
	public String b97;

	public static OIL fromJson(JSONObject object) {
		OIL tag = new OIL();
		// The response must contain an "oil_price" object; otherwise optJSONObject returns null
		// and the reads below throw NullPointerException.
		JSONObject oilJson = object.optJSONObject("oil_price");
		tag.city = oilJson.optString("city");
		tag.b0 = oilJson.optString("b0");
		tag.b93 = oilJson.optString("b93");
		tag.b90 = oilJson.optString("b90");
		tag.b97 = oilJson.optString("b97");
		return tag;
	}

}
