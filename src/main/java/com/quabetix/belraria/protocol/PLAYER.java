/*
 * Parses one entry from a JSON object, keeping its id, type, action, description and several URLs;
 * most fields carry column annotations for the PLAYER table.
 */
package com.quabetix.belraria.protocol;

import com.belraria.framework.orm.activeandroid.Model;
import com.belraria.framework.orm.activeandroid.annotation.Column;
import com.belraria.framework.orm.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "PLAYER")
public class PLAYER extends Model {
	@Column(name = "pid")
	public String pid;
	@Column(name = "type")
	public String type;
	@Column(name = "type_cn")
	public String type_cn;
	@Column(name = "action")
	public String action;
	@Column(name = "img_url")
	public String img_url;
	@Column(name = "url")
	public String url;
	@Column(name = "description")
	public String description;
	@Column(name = "web_url")
	public String web_url;
	@Column(name = "action_id")
	public int action_id;
	public String shar_url;

	/**
	 * Null input yields null. Strings missing from the JSON become "" and action_id becomes 0.
	 */
	public static PLAYER fromJson(JSONObject json)
			throws JSONException {
		PLAYER localItem = null;
		if (json == null) {
			localItem = null;
		} else {
			localItem = new PLAYER();
			localItem.description = json.optString("description");
			localItem.url = json.optString("url");
			localItem.action = json.optString("action");
			localItem.action_id = json.optInt("action_id");
			// The JSON key "id" is stored in pid, a String, so optString keeps a numeric id as
			// text.
			localItem.pid = json.optString("id");
			localItem.type = json.optString("type");
			localItem.type_cn = json.optString("type_cn");
			localItem.img_url = json.optString("img_url");
			localItem.web_url = json.optString("web_url");
			localItem.shar_url = json.optString("shar_url");

		}

		return localItem;
	}
}
