/*
 * Turns a JSON seller record into a persistable model with a unique seller_id. fromJson copies
 * scalar fields and keeps the service_tag_json array both as its raw text for storage and as
 * parsed SHANGHUSERVICETAG objects in memory. Only the text column is persisted; serviceTAGs and
 * distance carry no column.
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

@Table(name = "SHANGHU")
public class SHANGHU extends Model implements Serializable {

	@Column(name = "address")
	public String address;

	@Column(name = "district")
	public String district;

	@Column(name = "districtid")
	public int districtid;

	@Column(name = "city")
	public String city;

	@Column(name = "cityid")
	public int cityid;

	@Column(name = "seller_id", unique = true)
	public int seller_id;

	/**
	 * Not set by fromJson and not stored, so it stays 0 until other code assigns it.
	 */
	public double distance;

	@Column(name = "haoping")
	public int haoping;

	@Column(name = "appointment")
	public int appointment;

	@Column(name = "certify")
	public int certify;

	@Column(name = "seller_name")
	public String seller_name;

	@Column(name = "seller_img")
	public String seller_img;

	/**
	 * Raw text of service_tag_json, the stored form of serviceTAGs.
	 */
	@Column(name = "serviceTagsToDBString")
	public String serviceTagsToDBString;

	@Column(name = "latitude")
	public double latitude;

	@Column(name = "longitude")
	public double longitude;

	public ArrayList<SHANGHUSERVICETAG> serviceTAGs = new ArrayList<SHANGHUSERVICETAG>();

	public SHANGHU() {

	}

	public static SHANGHU fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null)
			return null;

		SHANGHU localItem = new SHANGHU();

		localItem.address = jsonObject.optString("address");

		localItem.city = jsonObject.optString("city");

		localItem.cityid = jsonObject.optInt("cityid");

		localItem.district = jsonObject.optString("district");

		localItem.districtid = jsonObject.optInt("districtid");

		localItem.haoping = jsonObject.optInt("haoping");

		localItem.certify = jsonObject.optInt("certify");

		localItem.appointment = jsonObject.optInt("appointment");

		// Coordinates come from the keys weidu and jingdu; a missing key yields NaN, not 0.
		localItem.latitude = jsonObject.optDouble("weidu");

		localItem.longitude = jsonObject.optDouble("jingdu");

		localItem.seller_id = jsonObject.optInt("seller_id");

		localItem.seller_img = jsonObject.optString("seller_img");

		localItem.seller_name = jsonObject.optString("seller_name");

		JSONArray subItemArray = jsonObject.optJSONArray("service_tag_json");

		// Null here, not an empty string, when the array is absent, and serviceTAGs then stays
		// empty.
		localItem.serviceTagsToDBString = subItemArray != null ? subItemArray.toString() : null;

		if (subItemArray != null) {

			for (int i = 0; i < subItemArray.length(); i++) {
				// getJSONObject throws JSONException if an element is not an object, so one bad
				// tag aborts the whole parse.
				SHANGHUSERVICETAG item = SHANGHUSERVICETAG.fromJson(subItemArray.getJSONObject(i));

				localItem.serviceTAGs.add(item);
			}
		}
		
		return localItem;
	}

}
