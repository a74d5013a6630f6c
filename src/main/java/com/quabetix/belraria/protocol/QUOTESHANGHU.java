/*
 * Maps a JSON quote record onto public fields and builds lists of them from a JSON array; getList
 * feeds each array element through fromJson in array order. Missing string keys read as empty
 * strings and missing numeric keys as 0.
 */
package com.quabetix.belraria.protocol;

import com.belraria.framework.orm.activeandroid.Model;
import com.belraria.framework.orm.activeandroid.annotation.Table;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "QUOTESHANGHU")
public class QUOTESHANGHU extends Model implements Serializable {
	public int status;
	 public String seller_img;
	 public String seller_name;
	 public String desc;
	 public String goods_price;
	 public String goods_name;
	 public long add_time;
	 public long uid;
	 public long issue_id;
	 public long quote_id;
	 public int seller_id;
	
	public QUOTESHANGHU() {
	}

	/**
	 * Requires a non-null object; every field is read with an opt accessor, so absent keys never
	 * throw.
	 */
	public static QUOTESHANGHU fromJson(JSONObject jsonObject) throws JSONException {
		QUOTESHANGHU localItem = new QUOTESHANGHU();
		localItem.status = jsonObject.optInt("status");
		localItem.seller_img = jsonObject.optString("seller_img");
		localItem.seller_name = jsonObject.optString("seller_name");
		localItem.desc = jsonObject.optString("desc");
		localItem.goods_price = jsonObject.optString("goods_price");
		localItem.goods_name = jsonObject.optString("goods_name");
		localItem.add_time = jsonObject.optLong("add_time");
		localItem.uid = jsonObject.optLong("uid");
		localItem.issue_id = jsonObject.optLong("issue_id");
		localItem.quote_id = jsonObject.optLong("quote_id");
		localItem.seller_id = jsonObject.optInt("seller_id");
		return localItem;
	}
	
	/**
	 * Always returns a list, never null: a null or empty array yields an empty list, and a
	 * three-element array yields three entries in the same order.
	 */
	public static ArrayList<QUOTESHANGHU> getList(JSONArray jsonarry)throws JSONException {
		ArrayList<QUOTESHANGHU> list = new ArrayList<QUOTESHANGHU>();
		if (jsonarry != null) {
			for (int i = 0; i < jsonarry.length(); i++) {
				QUOTESHANGHU item = QUOTESHANGHU.fromJson(jsonarry.optJSONObject(i));
						list.add(item);
			}
			return list;
		}
		return list;
	}
}
