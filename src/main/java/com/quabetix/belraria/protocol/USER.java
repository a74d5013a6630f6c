/*
 * Maps one user to a row of the USER table through the ORM base class, and converts that user to
 * and from JSON. fromJson reads a response whose data object holds score, cash and order counters
 * beside a nested user_info object that holds the profile, device and location fields. toJson
 * writes back a smaller set of profile, location and device fields, mostly under the same keys.
 * Neither method touches the table.
 */
package com.quabetix.belraria.protocol;

import com.belraria.framework.orm.activeandroid.Model;
import com.belraria.framework.orm.activeandroid.annotation.Column;
import com.belraria.framework.orm.activeandroid.annotation.Table;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "USER")
public class USER extends Model implements Serializable{
	@Column(name = "uid")
	public int uid;
	@Column(name = "gid")
	public int gid;
	@Column(name = "regtime")
	public long regtime;
	@Column(name = "lastvisit")
	public long lastvisit;
	@Column(name = "jingdu")
	public double jingdu;
	@Column(name = "weidu")
	public double weidu;
	/**
	 * Read from the auto_nation key, but toJson writes it under auto_country, so the key differs
	 * between reading and writing.
	 */
	@Column(name = "auto_nation")
	public String auto_nation;
	@Column(name = "password")
	public String password;
	@Column(name = "auto_city")
	public String auto_city;
	@Column(name = "avatar_small")
	public String avatar_small;
	@Column(name = "username")
	public String username;
	@Column(name = "regip")
	public String regip;
	@Column(name = "province")
	public String province;
	@Column(name = "gender")
	public String gender;
	@Column(name = "district")
	public String district;
	@Column(name = "signature")
	public String signature;
	@Column(name = "os")
	public String os;
	@Column(name = "nickname")
	public String nickname;
	@Column(name = "vendor")
	public String vendor;
	/**
	 * fromJson never sets this field, so a parsed user leaves version out of toJson unless the
	 * caller assigns it first.
	 */
	@Column(name = "version")
	public String version;
	@Column(name = "auto_district")
	public String auto_district;
	@Column(name = "osver")
	public String osver;
	@Column(name = "lastip")
	public String lastip;
	@Column(name = "avater")
	public String avater;
	@Column(name = "pushtoken")
	public String pushtoken;
	@Column(name = "nation")
	public String nation;
	@Column(name = "avatar_big")
	public String avatar_big;
	@Column(name = "auto_province")
	public String auto_province;
	@Column(name = "email")
	public String email;
	@Column(name = "device")
	public String device;
	@Column(name = "salt")
	public String salt;
	@Column(name = "mobile")
	public String mobile;
	@Column(name = "city")
	public String city;
	/**
	 * From here on, fields are read from the data object itself rather than from user_info.
	 * order_count is not read by fromJson and stays 0 after parsing.
	 */
	@Column(name = "score_sum")
	public String score_sum;
	@Column(name = "user_issue_count")
	public int user_issue_count;
	@Column(name = "finish_order_count")
	public int finish_order_count;
	@Column(name = "unfinish_order_count")
	public int unfinish_order_count;
	@Column(name = "order_count")
	public int order_count;
	@Column(name = "favorite_count")
	public int favorite_count;
	@Column(name = "cash_sum")
	public String cash_sum;
	
    /**
     * Builds a fresh, unsaved USER in two steps: the data-level counters first, then the nested
     * user_info fields. Each absent key yields the opt default rather than throwing.
     */
    public static USER fromJson(JSONObject jsonObject) throws JSONException{
    	// A null input gives a null result, so callers must check the result before using it.
    	if(jsonObject==null)
    		return null;

    	USER localItem = new USER();

    	// If data is missing or is not an object, userJson stays null. The result then keeps every
    	// field at its Java default: 0 for numbers and null for strings.
    	JSONObject dataJson = jsonObject.optJSONObject("data");
    	JSONObject userJson = null;
    	
    	if (dataJson != null) {
    		localItem.score_sum = dataJson.optString("score_sum");
    		// user_info is looked up only inside data, so a top-level user_info is ignored.
    		userJson = dataJson.optJSONObject("user_info");
    		localItem.finish_order_count = dataJson.optInt("finish_order_count");
    		localItem.unfinish_order_count = dataJson.optInt("unfinish_order_count");
    		localItem.favorite_count = dataJson.optInt("favorite_count");
    		localItem.user_issue_count = dataJson.optInt("user_issue_count");
    		localItem.cash_sum = dataJson.optString("cash_sum");

		}
    	// Inside this block a missing string key becomes "", since that is the optString default,
    	// while a skipped block leaves strings null. For example, a user_info without email gives
    	// email "", but a response without user_info gives email null.
    	if (userJson != null) {
        	localItem.uid = userJson.optInt("uid");
        	localItem.gid = userJson.optInt("gid");
        	// Both timestamps go through optInt and are widened to long, so they only carry
        	// int-sized values.
        	localItem.regtime = userJson.optInt("regtime");
        	localItem.lastvisit = userJson.optInt("lastvisit");
        	// A missing or non-numeric coordinate reads as 0, not NaN, which toJson could not put.
        	localItem.jingdu = userJson.optDouble("jingdu", 0);
        	localItem.weidu = userJson.optDouble("weidu", 0);
        	localItem.auto_nation = userJson.optString("auto_nation");
        	localItem.password = userJson.optString("password");
        	localItem.auto_city = userJson.optString("auto_city");
        	localItem.avatar_small = userJson.optString("avatar_small");
        	localItem.username = userJson.optString("username");
        	localItem.regip = userJson.optString("regip");
        	localItem.province = userJson.optString("province");
        	localItem.gender = userJson.optString("gender");
        	localItem.district = userJson.optString("district");
        	localItem.signature = userJson.optString("signature");
        	localItem.os = userJson.optString("os");
        	localItem.nickname = userJson.optString("nickname");
        	localItem.vendor = userJson.optString("vendor");
        	localItem.auto_district = userJson.optString("auto_district");
        	localItem.osver = userJson.optString("osver");
        	localItem.lastip = userJson.optString("lastip");
        	localItem.avater = userJson.optString("avater");
        	localItem.pushtoken = userJson.optString("pushtoken");
        	localItem.nation = userJson.optString("nation");
        	localItem.avatar_big = userJson.optString("avatar_big");
        	localItem.auto_province = userJson.optString("auto_province");
        	localItem.email = userJson.optString("email");
        	localItem.device = userJson.optString("device");
        	localItem.salt = userJson.optString("salt");
        	localItem.mobile = userJson.optString("mobile");
        	localItem.city = userJson.optString("city");
    	}

        return localItem;
    }
    
    /**
     * Builds a body from the profile, location and device fields only; ids, counters, credentials
     * and avatars are left out.
     */
    public JSONObject toJson() throws JSONException{
    	JSONObject localItemObject = new JSONObject();

		// A null string field removes its key rather than writing JSON null, so unset fields are
		// simply absent from the result.
		localItemObject.put("nickname", nickname);
		localItemObject.put("mobile", mobile);
		localItemObject.put("signature", signature);
		localItemObject.put("nation", nation);
		localItemObject.put("province", province);
		localItemObject.put("city", city);
		localItemObject.put("district", district);
		localItemObject.put("auto_country", auto_nation);
		localItemObject.put("auto_province", auto_province);
		localItemObject.put("auto_city", auto_city);
		localItemObject.put("auto_district", auto_district);
		// A NaN or infinite coordinate assigned directly to the object makes this put throw
		// JSONException.
		localItemObject.put("jingdu", jingdu);
		localItemObject.put("weidu", weidu);
		localItemObject.put("version", version);
		localItemObject.put("vendor", vendor);
		localItemObject.put("os", os);
		localItemObject.put("osver", osver);
		localItemObject.put("device", device);
		localItemObject.put("pushtoken", pushtoken);
        return localItemObject;
    }
	
}
