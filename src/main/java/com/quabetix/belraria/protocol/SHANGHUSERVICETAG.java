/*
 * Describes a seller service tag with a unique tag id, built either from JSON or from a name,
 * keyword, id and local image value.
 */
package com.quabetix.belraria.protocol;

import com.belraria.framework.orm.activeandroid.Model;
import com.belraria.framework.orm.activeandroid.annotation.Column;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SHANGHUSERVICETAG extends Model implements Serializable {

	@Column(name = "tagid", unique = true)
	public int tagid;
	@Column(name = "tagname")
	public String tagname;

	@Column(name = "webimageurl")
	public String webimageurl;

	@Column(name = "localimage")
	public int localimage;
	@Column(name = "keyword")
	public String keyword;

	public SHANGHUSERVICETAG() {

	}

	public static SHANGHUSERVICETAG fromJson(JSONObject object) {
		SHANGHUSERVICETAG tag = new SHANGHUSERVICETAG();
		tag.tagname = object.optString("tag_name");
		tag.tagid = object.optInt("tag_id");

		// JSON tags get -1 for localimage and an empty web image URL; keyword stays null.
		tag.localimage = -1;
		tag.webimageurl = "";
		return tag;
	}

	/**
	 * Uses the same tag_name and tag_id keys that fromJson reads, so those two fields survive a
	 * round trip.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		localItemObject.put("tag_name", tagname);

		localItemObject.put("tag_id", tagid);

		return localItemObject;
	}

	/**
	 * webimageurl stays null on this path.
	 */
	public SHANGHUSERVICETAG(String tagname, String keywork, int tagid, int localimage) {
		this.tagname = tagname;
		this.tagid = tagid;
		this.localimage = localimage;
		keyword  =keywork;
	}
}
