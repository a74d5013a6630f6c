/*
 * Holds one course price offer: flags for included services, its price and deposit, and a list of
 * per-time-slot prices. fromJson reads it from JSON and delegates each "teetimeprice" element to
 * COURSETEETIMEPRICE.fromJson. toJson writes the same keys back and delegates each slot to
 * COURSETEETIMEPRICE.toJson. The column annotations name database columns that differ from the
 * JSON keys for course_id, id and the flag fields.
 */
package com.quabetix.belraria.protocol;

import com.belraria.framework.orm.activeandroid.Model;
import com.belraria.framework.orm.activeandroid.annotation.Column;
import com.belraria.framework.orm.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "COURSENORMALPRICE")
public class COURSENORMALPRICE extends Model {

	@Column(name = "areaname")
	public String areaname;
	@Column(name = "COURSE_id")
	public int course_id;
	@Column(name = "isCaddie")
	public boolean isCaddie;

	@Column(name = "isGreen")
	public boolean isGreen;
	
	@Column(name = "isWithCabinet")
	public boolean isWithCabinet;
	@Column(name = "isWithCar")
	public boolean isWithCar;
	
	@Column(name = "isWithInsurance")
	public boolean isWithInsurance;
	@Column(name = "isWithMeal")
	public boolean isWithMeal;

	@Column(name = "isWithTips")
	public boolean isWithTips;
	@Column(name = "leftnum")
	public int leftnum;
	@Column(name = "date")
	public String date;
	@Column(name = "deposit")
	public int deposit;
	@Column(name = "distributorname")
	public String distributorname;
	@Column(name = "distributortype")
	public int distributortype;

	@Column(name = "PRICE_id")
	public int id;
	@Column(name = "payway")
	public int payway;
	@Column(name = "price")
	public int price;
	public ArrayList<COURSETEETIMEPRICE> teetimeprice;
	@Column(name = "starttime")
	public String starttime;

	{
		// The instance initializer creates the list for every new object, so fromJson can add
		// slots and toJson can loop over it without a null check.
		teetimeprice = new ArrayList<COURSETEETIMEPRICE>();
	}

	/**
	 * Null input yields null. Flags missing from the JSON become false, numbers become 0 and
	 * strings become "".
	 */
	public static COURSENORMALPRICE fromJson(JSONObject json)
			throws JSONException {
		COURSENORMALPRICE localItem = null;
		if (json == null) {
			localItem = null;
		} else {
			localItem = new COURSENORMALPRICE();

			localItem.areaname = json.optString("areaname");
			localItem.course_id = json.optInt("courseid");
			localItem.isCaddie = json.optBoolean("caddie");
			localItem.isGreen = json.optBoolean("green");
			localItem.isWithCabinet = json.optBoolean("cabinet");
			localItem.isWithCar = json.optBoolean("car");
			localItem.isWithInsurance = json.optBoolean("insurance");
			localItem.isWithMeal = json.optBoolean("meal");
			localItem.isWithTips = json.optBoolean("tips");
			localItem.date = json.optString("date");
			localItem.deposit = json.optInt("deposit");
			localItem.distributorname = json.optString("distributorname");
			localItem.distributortype = json.optInt("distributortype");
			localItem.id = json.optInt("id");
			localItem.leftnum = json.optInt("leftnum");
			localItem.payway = json.optInt("payway");
			localItem.price = json.optInt("price");
			localItem.starttime = json.optString("starttime");

			JSONArray subItemArray = json.optJSONArray("teetimeprice");
			COURSETEETIMEPRICE subItem = null;
			JSONObject subItemObject = null;
			if (subItemArray != null) {
				for (int i = 0; i < subItemArray.length(); i++) {
					// Uses getJSONObject, so an element that is not an object throws JSONException
					// and aborts the whole parse, unlike the opt calls above.
					// COURSETEETIMEPRICE.fromJson is also strict about its keys.
					subItemObject = subItemArray.getJSONObject(i);
					subItem = COURSETEETIMEPRICE.fromJson(subItemObject);
					localItem.teetimeprice.add(subItem);
				}
			}
		}

		return localItem;
	}
	/**
	 * Writes each field under the JSON key fromJson reads, for example isWithMeal under "meal" and
	 * course_id under "courseid", so a parsed object goes back out with the same key names.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject=new JSONObject();
		
		JSONArray itemJSONArray=new JSONArray();
		
		localItemObject.put("areaname", areaname);
		localItemObject.put("courseid", course_id);
		
		localItemObject.put("caddie", isCaddie);
		localItemObject.put("green", isGreen);
		localItemObject.put("cabinet", isWithCabinet);
		localItemObject.put("car", isWithCar);
		localItemObject.put("insurance", isWithInsurance);
		localItemObject.put("meal", isWithMeal);
		localItemObject.put("tips", isWithTips);
		
		localItemObject.put("leftnum", leftnum);
		localItemObject.put("date", date);
		localItemObject.put("deposit", deposit);
		
		localItemObject.put("distributorname", distributorname);
		localItemObject.put("distributortype", distributortype);
		localItemObject.put("id", id);
		
		localItemObject.put("payway", payway);
		localItemObject.put("price", price);
		localItemObject.put("starttime", starttime);
		
		// Slots are serialized in list order; an empty list still writes "teetimeprice" as an
		// empty array.
		for(int i=0;i<teetimeprice.size();i++){
			COURSETEETIMEPRICE itemData=teetimeprice.get(i);
			JSONObject itemJSONObject=itemData.toJson();
			itemJSONArray.put(itemJSONObject);
		}
		localItemObject.put("teetimeprice", itemJSONArray);
		
		return localItemObject;
	}
}
