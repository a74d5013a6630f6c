package com.quabetix.belraria.protocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "ret" and "msg" of a reply envelope.
 */
public class STATUS {

	/** 0 is success. */
	public int ret;
	public String msg;

	/**
	 * Reads the whole reply; never returns null: a null reply (no answer) gives ret -1 and
	 * msg "网络错误".
	 */
	public static STATUS fromJson(JSONObject jsonObject) throws JSONException {
		STATUS localItem = new STATUS();
		if (jsonObject == null) {
			localItem.ret = -1;
			localItem.msg = "网络错误";
			return localItem;
		}
		// optInt gives 0 when "ret" is missing, so such a reply counts as success.
		localItem.ret = jsonObject.optInt("ret");
		// optString gives "" when "msg" is missing.
		localItem.msg = jsonObject.optString("msg");
		return localItem;
	}
}
