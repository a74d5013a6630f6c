/*
 * Maps one score record (its type, amount, description and the time it was added) from a JSON
 * object with matching keys.
 */
package com.quabetix.belraria.protocol;

import com.belraria.framework.orm.activeandroid.Model;

import org.json.JSONObject;

public class BELRARIA_SCORE extends Model {
	public int id;
	public int uid;
	public int score_type;
	public int score;
	public String score_desc;
	public long add_time;

	/**
	 * The argument must not be null; absent keys leave 0 for the numbers and "" for score_desc.
	 */
	public static BELRARIA_SCORE fromJson(JSONObject jo) {
		BELRARIA_SCORE score = new BELRARIA_SCORE();
		score.id = jo.optInt("id");
		score.uid = jo.optInt("uid");
		score.score_type = jo.optInt("score_type");
		score.score = jo.optInt("score");
		score.add_time = jo.optLong("add_time");
		score.score_desc = jo.optString("score_desc");

		return score;

	}

}
