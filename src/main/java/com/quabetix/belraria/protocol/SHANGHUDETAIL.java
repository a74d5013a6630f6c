/*
 * Parses a seller detail response into a persistable model. fromJson expects a wrapper object:
 * seller fields sit under seller_info and are read by getDataFromJson, while is_favorite,
 * gallery_count and the goods_list array are read from the wrapper itself. Each goods_list element
 * becomes a SHANGHUDETAIL_GOODS_LIST in services_list, which has no column and lives only in
 * memory.
 */
package com.quabetix.belraria.protocol;

import com.belraria.framework.orm.activeandroid.Model;
import com.belraria.framework.orm.activeandroid.annotation.Column;
import com.belraria.framework.orm.activeandroid.annotation.Table;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "SHANGHUDETAIL")
public class SHANGHUDETAIL extends Model implements Serializable {
	@Column(name = "is_login")
	public int is_login;
	@Column(name = "gallery_count")
	public int gallery_count;
	@Column(name = "seller_pid")
	public int seller_pid;
	@Column(name = "address")
	public String address;
	@Column(name = "province")
	public String province;

	@Column(name = "seller_desc")
	public String seller_desc;
	@Column(name = "open_time")
	public String open_time;

	@Column(name = "city")
	public String city;
	@Column(name = "cityid")
	public int cityid;
	@Column(name = "district")
	public String district;
	@Column(name = "districtid")
	public int districtid;
	@Column(name = "haoping")
	public int haoping;

	@Column(name = "is_favorite")
	public int is_favorite;

	@Column(name = "latitude")
	public double latitude;
	@Column(name = "logitude")
	public double logitude;

	@Column(name = "seller_id")
	public int seller_id;

	@Column(name = "seller_img")
	public String seller_img;

	@Column(name = "seller_name")
	public String seller_name;

	@Column(name = "comment_count")
	public int comment_count;

	@Column(name = "favorite_count")
	public int favorite_count;

	@Column(name = "add_time")
	public long add_time;

	@Column(name = "contacter")
	public String contacter;

	@Column(name = "contact_phone")
	public String contact_phone;

	@Column(name = "provinceid")
	 public int provinceid;

	/**
	 * Filled only by fromJson; getDataFromJson alone leaves it empty.
	 */
	public ArrayList<SHANGHUDETAIL_GOODS_LIST> services_list = new ArrayList<SHANGHUDETAIL_GOODS_LIST>();

	public SHANGHUDETAIL() {
	}

	/**
	 * Returns null when the wrapper is null or has no seller_info object, so callers must check
	 * the result before use.
	 */
	public static SHANGHUDETAIL fromJson(JSONObject jsonData) throws JSONException {
		SHANGHUDETAIL localItem = null;
		if (jsonData != null) {
			JSONObject jsonObject = jsonData.optJSONObject("seller_info");
			if (jsonObject != null) {
				localItem = getDataFromJson(jsonObject);
				// Must run after getDataFromJson: it replaces the is_favorite that method read
				// from seller_info with the wrapper's value, which becomes 0 when the wrapper
				// lacks the key even if seller_info had 1.
				localItem.is_favorite = jsonData.optInt("is_favorite");
				localItem.gallery_count = jsonData.optInt("gallery_count");
				JSONArray serviceArray = jsonData.optJSONArray("goods_list");
				// A missing goods_list leaves services_list empty; elements are added in array
				// order.
				if (serviceArray != null) {
					for (int i = 0; i < serviceArray.length(); i++) {
						JSONObject object = serviceArray.optJSONObject(i);
						SHANGHUDETAIL_GOODS_LIST item = SHANGHUDETAIL_GOODS_LIST.fromJson(object);
						localItem.services_list.add(item);
					}
				}
			}
		}
		return localItem;
	}

	/**
	 * Reads a flat seller_info object directly and sets every column field except gallery_count
	 * and is_login, which stay 0; latitude and logitude come from weidu and jingdu and are NaN
	 * when absent.
	 */
	public static SHANGHUDETAIL getDataFromJson(JSONObject jsonObject) {
		SHANGHUDETAIL localItem = new SHANGHUDETAIL();
		localItem.address = jsonObject.optString("address");
		localItem.province = jsonObject.optString("province");
		localItem.seller_pid = jsonObject.optInt("seller_pid");
		localItem.seller_desc = jsonObject.optString("seller_desc");
		localItem.open_time = jsonObject.optString("open_time");
		localItem.city = jsonObject.optString("city");
		localItem.cityid = jsonObject.optInt("cityid");
		localItem.district = jsonObject.optString("district");
		localItem.districtid = jsonObject.optInt("districtid");
		localItem.haoping = jsonObject.optInt("haoping");
		localItem.latitude = jsonObject.optDouble("weidu");
		localItem.logitude = jsonObject.optDouble("jingdu");
		localItem.seller_id = jsonObject.optInt("seller_id");
		localItem.seller_img = jsonObject.optString("seller_img");
		localItem.seller_name = jsonObject.optString("seller_name");
		localItem.favorite_count = jsonObject.optInt("favorite_count");
		localItem.comment_count = jsonObject.optInt("comment_count");
		localItem.contact_phone = jsonObject.optString("contact_phone");
		localItem.contacter = jsonObject.optString("contacter");
		localItem.provinceid = jsonObject.optInt("provinceid");
		localItem.is_favorite = jsonObject.optInt("is_favorite");
		// add_time is read as a long, so values beyond the int range are kept; a missing key
		// yields 0.
		localItem.add_time = jsonObject.optLong("add_time");
		return localItem;
	}

}
