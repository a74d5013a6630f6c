/*
 * Holds the payment request parameters read from a response's data.info object. formJson copies
 * each one and renames lower-case keys such as noncestr and package to the field names; unlike
 * USER, no field has a Column annotation.
 */
package com.quabetix.belraria.protocol;

import com.belraria.framework.orm.activeandroid.Model;
import com.belraria.framework.orm.activeandroid.annotation.Table;

import java.io.Serializable;

import org.json.JSONObject;

@Table(name = "WEIXINREQ")
public class WEIXINREQ extends Model implements Serializable{

	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
	
	/**
	 * jo must be non-null. A missing data or info object returns an item with every field null,
	 * and each absent key inside info becomes "".
	 */
	public static WEIXINREQ formJson(JSONObject jo) {
		
		WEIXINREQ item = new WEIXINREQ();
		JSONObject dataObj = jo.optJSONObject("data");
		JSONObject keyObj = dataObj == null ? null : dataObj.optJSONObject("info");
		if (keyObj != null) {
			item.sign = keyObj.optString("sign");
			item.timeStamp = keyObj.optString("timestamp");
			item.nonceStr = keyObj.optString("noncestr");
			item.prepayId = keyObj.optString("prepayid");
			item.packageValue = keyObj.optString("package");
			item.appId = keyObj.optString("appid");
			item.partnerId = keyObj.optString("partnerid");
		}
		return item;
	}
}
