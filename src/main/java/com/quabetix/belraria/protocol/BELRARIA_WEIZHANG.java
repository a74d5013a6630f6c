/*
 * Parses a query result. Json2Date reads the response's "data" and "query_result" objects into
 * summary fields and hands the "lists" array to getWeizList, which builds one entry per element
 * through fromJson. The same class serves both as the summary and as each listed entry: summaries
 * use query_time through wzList, and entries use date through fen.
 */
package com.quabetix.belraria.protocol;

import com.belraria.framework.orm.activeandroid.Model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BELRARIA_WEIZHANG extends Model implements Serializable {
	public long query_time;
	public int need_code;
	public double money_amount;
	public double fen_amount;
	public long latitude;
	public long longitude;
	public ArrayList<BELRARIA_WEIZHANG> wzList;

	public String date;
	public String area;
	public String act;
	public String code;
	public String PayNo;
	public String handled;
	public String CollectOrgan;
	public double money;
	public double fen;

	/**
	 * Always returns a new object. When "data" or "query_result" is absent, the summary fields
	 * stay 0 and wzList stays null. A missing "money" or "fen" key gives NaN through optDouble.
	 */
	public static BELRARIA_WEIZHANG Json2Date(JSONObject jsonObject)
			throws JSONException {
		BELRARIA_WEIZHANG localItem = null;
		localItem = new BELRARIA_WEIZHANG();
		JSONObject dataJson = jsonObject.optJSONObject("data");
		if (dataJson != null) {
			localItem.need_code=dataJson.optInt("need_code");
			JSONObject query_result = dataJson.optJSONObject("query_result");
			if (query_result != null) {
				localItem.query_time=query_result.optLong("query_time");
				localItem.money_amount=query_result.optDouble("money");
				localItem.fen_amount=query_result.optDouble("fen");
				localItem.wzList=getWeizList(query_result.optJSONArray("lists"));
			}
		}
		return localItem;
	}

	public static BELRARIA_WEIZHANG fromJson(JSONObject json)
			throws JSONException {
		BELRARIA_WEIZHANG localItem = null;
		if (json == null) {
			localItem = null;
		} else {
			localItem = new BELRARIA_WEIZHANG();
			localItem.date = json.optString("date");
			localItem.area = json.optString("area");
			localItem.act = json.optString("act");
			localItem.code = json.optString("code");
			localItem.PayNo = json.optString("PayNo");
			localItem.handled = json.optString("handled");
			localItem.CollectOrgan = json.optString("CollectOrgan");
			localItem.money = json.optDouble("money");
			localItem.fen = json.optDouble("fen");

		}

		return localItem;
	}

	/**
	 * Returns null, not an empty list, for a null array, so wzList can be null. An element that is
	 * not a JSON object becomes a null entry, because optJSONObject returns null and fromJson
	 * returns null for null input.
	 */
	public static ArrayList<BELRARIA_WEIZHANG> getWeizList(JSONArray jsonArray)
			throws JSONException {
		ArrayList<BELRARIA_WEIZHANG> wzList=null;
		if (jsonArray == null) {
			wzList = null;
		} else {
			wzList=new ArrayList<BELRARIA_WEIZHANG>();
			for (int i = 0; i < jsonArray.length(); i++) {
				BELRARIA_WEIZHANG tag=fromJson(jsonArray.optJSONObject(i));
				wzList.add(tag);
			}
		}

		return wzList;
	}

	public JSONObject toJson() throws JSONException {
		return null;
	}

}
