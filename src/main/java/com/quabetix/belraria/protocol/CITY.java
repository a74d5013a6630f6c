/*
 * Stores one region as a row of the CITY table, filled from a server JSON object by fromJson.
 * ishot and isLocal carry no Column annotation, so they live only in memory, and fromJson leaves
 * them false.
 */
package com.quabetix.belraria.protocol;

import com.belraria.framework.orm.activeandroid.Model;
import com.belraria.framework.orm.activeandroid.annotation.Column;
import com.belraria.framework.orm.activeandroid.annotation.Table;

import java.io.Serializable;

import org.json.JSONObject;

@Table(name = "CITY")
public class CITY extends Model implements Serializable {

	@Column(name = "region_name")
	public String region_name; 
	
	@Column(name = "pinyin_name")
	public String pinyin_name; 

	@Column(name = "first_letter")
	public String first_letter; 
	
	@Column(name = "region_type")
	public int region_type;
	
	@Column(name = "parent_id")
	public int parent_id;
	
	@Column(name = "region_id")
	public int region_id;
	
	@Column(name = "agency_id")
	public int agency_id;
	
	//特殊属性
	public boolean ishot;
	public boolean isLocal;
	
	/**
	 * object must be non-null. Absent keys give "" for the names and 0 for the numbers.
	 */
	public static CITY fromJson(JSONObject object) {
		CITY tag = new CITY();
		tag.region_name = object.optString("region_name");
		tag.pinyin_name = object.optString("pinyin_name");
		tag.first_letter = object.optString("first_letter");
		tag.region_type = object.optInt("region_type");
		tag.parent_id = object.optInt("parent_id");
		tag.region_id = object.optInt("region_id");
		tag.agency_id = object.optInt("agency_id");
		
		return tag;
	}

}
