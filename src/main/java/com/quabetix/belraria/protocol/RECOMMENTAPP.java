/*
 * Builds an app entry from a JSON object by copying five string keys; any absent key becomes an
 * empty string, so img_app's initial empty value is overwritten either way.
 */
package com.quabetix.belraria.protocol;

import com.belraria.framework.orm.activeandroid.Model;

import org.json.JSONObject;

public class RECOMMENTAPP extends Model {
	public String img_app = "";
	public String name;
	public String desc;
	public String time;
	public String packageName;
	public static RECOMMENTAPP fromJson(JSONObject jo) {
		RECOMMENTAPP tag = new RECOMMENTAPP();
		tag.desc = jo.optString("desc");
		tag.name = jo.optString("name");
		tag.img_app = jo.optString("img_app");
		tag.time = jo.optString("time");
		tag.packageName = jo.optString("packageName");
		return tag;
	}
}
