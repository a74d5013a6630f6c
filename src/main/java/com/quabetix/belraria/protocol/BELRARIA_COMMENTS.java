/*
 * Holds one user comment on a seller, with its author, text, time, order and three separate
 * ratings, filled from a JSON object; the class carries a table annotation for BELRARIA_COMMENTS.
 */
package com.quabetix.belraria.protocol;

import com.belraria.framework.orm.activeandroid.Model;
import com.belraria.framework.orm.activeandroid.annotation.Table;

import java.io.Serializable;

import org.json.JSONObject;

@Table(name = "BELRARIA_COMMENTS")
public class BELRARIA_COMMENTS extends Model implements Serializable {
	public String avatar;
	public String nickname;
	public String comment_content;
	public int id;
	public int uid;
	public int seller_id;
	/**
	 * Filled from the "average_num" key, not from a "comment_type" key, and kept as a double.
	 */
	public double comment_type;
	public long comment_time;
	public int quality_rating;
	public int environment_rating;
	public int attitude_rating;
	public int order_id;

	/**
	 * Throws NullPointerException on null input.
	 */
	public static BELRARIA_COMMENTS getDataFromJson(JSONObject jo) {
		BELRARIA_COMMENTS data = new BELRARIA_COMMENTS();
		data.nickname = jo.optString("nickname");
		data.comment_content = jo.optString("comment_content");
		data.avatar = jo.optString("avatar");
		data.id = jo.optInt("id");
		data.uid = jo.optInt("uid");
		data.seller_id = jo.optInt("seller_id");
		// Unlike the int fields, which default to 0, optDouble yields NaN when "average_num" is
		// absent.
		data.comment_type = jo.optDouble("average_num");
		data.order_id = jo.optInt("order_id");
		// Read as a long, so values beyond the int range are kept.
		data.comment_time = jo.optLong("comment_time");
		data.quality_rating = jo.optInt("quality_rating");
		data.environment_rating = jo.optInt("environment_rating");
		data.attitude_rating = jo.optInt("attitude_rating");
		return data;
	}

}
