/*
 * Stores a course with its photo, detail-photo, price and property lists, mapping scalar fields to
 * COURSE table columns and converting the whole record to and from the server's JSON form.
 * fromJson reads each nested array through the element type's own fromJson. toJson writes each
 * list back through the element's toJson under the same key. properties has no column, so it
 * exists only in memory.
 */
package com.quabetix.belraria.protocol;

import com.belraria.framework.orm.activeandroid.Model;
import com.belraria.framework.orm.activeandroid.annotation.Column;
import com.belraria.framework.orm.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "COURSE")
public class COURSE extends Model {
	
	@Column(name = "coursename")
	public String coursename;
	/**
	 * Stored in the unique COURSEDETAIL_id column, which is separate from course_id, a plain
	 * column.
	 */
	@Column(name = "COURSEDETAIL_id" , unique = true)
	public int id;
	@Column(name = "course_id")
	public int course_id;
	@Column(name = "description")
	public String description;
	@Column(name = "facilities")
	public String facilities;
	@Column(name = "img")
	public ArrayList<PHOTO> img = new ArrayList<PHOTO>();
	@Column(name = "imgdetail")
	public ArrayList<PHOTO> imgdetail = new ArrayList<PHOTO>();
	@Column(name = "latitude")
	public double latitude;
	@Column(name = "longitude")
	public double longitude;
	@Column(name = "price")
	public ArrayList<COURSENORMALPRICE> price = new ArrayList<COURSENORMALPRICE>();
	public ArrayList<PROPERTY> properties = new ArrayList<PROPERTY>();
	@Column(name = "tel")
	public String tel;
	

	/**
	 * Null in gives null out. Absent strings become "", absent ints 0 and absent coordinates NaN,
	 * while absent arrays leave their list empty. An array element that is not an object makes
	 * getJSONObject throw.
	 */
	public static COURSE fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		COURSE localItem = new COURSE();
		localItem.id = jsonObject.optInt("id");
		localItem.coursename = jsonObject.optString("coursename");
		localItem.course_id = jsonObject.optInt("course_id");
		localItem.description = jsonObject.optString("description");
		localItem.facilities = jsonObject.optString("facilities");
		
		JSONArray subItemArray = jsonObject.optJSONArray("img");

		if (subItemArray != null) {
			for (int i = 0; i < subItemArray.length(); i++) {
				JSONObject subItemObject = subItemArray.getJSONObject(i);

				PHOTO subItem = PHOTO.fromJson(subItemObject);

				localItem.img.add(subItem);
			} 
			
		}
		
		// The same variable is reused for each of the four arrays in turn.
		subItemArray = jsonObject.optJSONArray("imgdetail");
		if (subItemArray != null) {
			for (int i = 0; i < subItemArray.length(); i++) {
				JSONObject subItemObject = subItemArray.getJSONObject(i);

				PHOTO subItem = PHOTO.fromJson(subItemObject);

				localItem.imgdetail.add(subItem);
			} 
			
		}
		
		// optDouble gives NaN for a missing or non-numeric value.
		localItem.latitude = jsonObject.optDouble("latitude");
		localItem.longitude = jsonObject.optDouble("longitude");

		subItemArray = jsonObject.optJSONArray("price");
		if (subItemArray != null) {
			for (int i = 0; i < subItemArray.length(); i++) {
				JSONObject subItemObject = subItemArray.getJSONObject(i);

				COURSENORMALPRICE subItem = COURSENORMALPRICE.fromJson(subItemObject);

				localItem.price.add(subItem); 
			}
			
		}
		
		subItemArray = jsonObject.optJSONArray("properties");
		if (subItemArray != null) {
			for (int i = 0; i < subItemArray.length(); i++) {
				JSONObject subItemObject = subItemArray.getJSONObject(i);

				PROPERTY subItem = PROPERTY.fromJson(subItemObject);

				localItem.properties.add(subItem);
			}
			
		}
		localItem.tel = jsonObject.optString("tel");

		return localItem;
	}
	 
	/**
	 * Mirrors fromJson.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();

		localItemObject.put("course_id", course_id);
		localItemObject.put("coursename", coursename);	
		localItemObject.put("description", description);
		localItemObject.put("facilities", facilities);
		localItemObject.put("id", id);

		for (int i = 0; i < img.size(); i++) {
			PHOTO itemData = img.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray.put(itemJSONObject);
		}
		localItemObject.put("img", itemJSONArray);
		
		// Each list needs a new array; reusing the previous one would leave img's entries in
		// imgdetail's array.
		itemJSONArray = new JSONArray();
		for (int i = 0; i < imgdetail.size(); i++) {
			PHOTO itemData = imgdetail.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray.put(itemJSONObject);
		}
		localItemObject.put("imgdetail", itemJSONArray);

		// JSONObject.put rejects NaN or infinite doubles with JSONException, so both coordinates
		// must be finite before toJson is called.
		localItemObject.put("latitude", latitude );
		localItemObject.put("longitude", longitude);
		
		itemJSONArray = new JSONArray();
		for (int i = 0; i < price.size(); i++) {
			COURSENORMALPRICE itemData = price.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray.put(itemJSONObject);
		}
		localItemObject.put("price", itemJSONArray);
		
		itemJSONArray = new JSONArray();
		for (int i = 0; i < properties.size(); i++) {
			PROPERTY itemData = properties.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray.put(itemJSONObject);
		} 
		localItemObject.put("properties", itemJSONArray);
		// Putting a null String removes the key instead of writing null, so a null tel, like any
		// other null text field, is left out of the result.
		localItemObject.put("tel", tel);
		return localItemObject;
	}
}
