/*
 * Wraps the single code string of a server reply. fromJson and toJson both use the "code" key, so
 * a round trip keeps the value, and a null JSON object parses to null.
 */
package com.quabetix.belraria.protocol;

import com.belraria.framework.orm.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class CODEVALID extends Model {
	
	public String code;

	public static CODEVALID fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		CODEVALID localItem = new CODEVALID();
		
		localItem.code = jsonObject.optString("code");

		return localItem;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		
		localItemObject.put("code", code);
		return localItemObject;
	}
}
