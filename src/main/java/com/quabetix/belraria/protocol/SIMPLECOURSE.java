/*
 * Maps a course summary from JSON onto a persistable model in the COURSE table and back to JSON.
 * The id field is stored in the unique SIMPLECOURSE_id column, and the nested img object is
 * delegated to PHOTO.fromJson and PHOTO.toJson.
 */
package com.quabetix.belraria.protocol;

import com.belraria.framework.orm.activeandroid.Model;
import com.belraria.framework.orm.activeandroid.annotation.Column;
import com.belraria.framework.orm.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "COURSE")
public class SIMPLECOURSE extends Model
{
	@Column(name = "SIMPLECOURSE_id" , unique = true)
	public int id;
	@Column(name = "cheapestprice")
	public int cheapestprice;
	@Column(name = "coursename")
	public String coursename;
	@Column(name = "course_id")
	public int course_id;
	@Column(name = "img")
	public PHOTO img;
	@Column(name = "ispreferential")	
	public boolean ispreferential;
    @Column(name = "isspotpayment")
	public boolean isspotpayment;
    @Column(name = "latitude")
	public double latitude;
    @Column(name = "longitude")
	public double longitude;
	@Column(name = "ordernum")
	public int ordernum;
	public SIMPLECOURSE()
	{
	}

	public static SIMPLECOURSE fromJson(JSONObject jsonObject) throws JSONException
	{
		// A null input yields null; absent int keys read as 0, booleans as false and strings as
		// empty.
		if(jsonObject == null) 
			     return null;
		SIMPLECOURSE localItem = new SIMPLECOURSE();

		localItem.id = jsonObject.optInt("id");

		localItem.cheapestprice = jsonObject.optInt("cheapestprice");

		localItem.coursename = jsonObject.optString("coursename");

		localItem.course_id = jsonObject.optInt("course_id");

		localItem.img = PHOTO.fromJson(jsonObject.optJSONObject("img"));

		localItem.ispreferential = jsonObject.optBoolean("ispreferential");

		localItem.isspotpayment = jsonObject.optBoolean("isspotpayment");		
		
		// An absent coordinate yields NaN; JSONObject.put rejects NaN, so toJson on such an item
		// throws JSONException.
		localItem.latitude = jsonObject.optDouble("latitude");
		
		localItem.longitude = jsonObject.optDouble("longitude");

		localItem.ordernum = jsonObject.optInt("ordernum");
		return localItem;
	}
	
	
	public JSONObject toJson() throws JSONException{
	     JSONObject localItemObject = new JSONObject();

	     // Each key matches the one fromJson reads for that field.
	     localItemObject.put("id", id);

	     localItemObject.put("cheapestprice" , cheapestprice);

	     localItemObject.put("coursename" , coursename);

 		 localItemObject.put("ispreferential" , ispreferential);

 		 localItemObject.put("isspotpayment" , isspotpayment);
 		 
 		 localItemObject.put("latitude" , latitude);

 		localItemObject.put("longitude" , longitude);
 		 
 		localItemObject.put("course_id" , course_id);
 		
 		localItemObject.put("ordernum" , ordernum);
 		
        // img is optional: the key is omitted when img is null, so the output has no img entry
        // rather than a null one.
        if (img != null) {
     	   localItemObject.put("img", img.toJson());
        }      
 		 
		 return localItemObject;
}
}
