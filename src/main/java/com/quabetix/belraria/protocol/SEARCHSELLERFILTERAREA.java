/*
 * Describes a district that a seller search can filter on, built either from a JSON region record
 * or from a fixed id and name, and keeps a shared list of preset districts.
 */
package com.quabetix.belraria.protocol;

import com.belraria.framework.orm.activeandroid.Model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class SEARCHSELLERFILTERAREA extends Model implements Serializable  {

	public int 	region_id;
	public int 	agency_id;
	public String 	region_name;
	public int 	parent_id;
	public int 	region_type;
	
	/**
	 * Filled once at class load with six entries, the first having id 0; it is public and mutable,
	 * so any change is seen by every user of the class.
	 */
	public static ArrayList<SEARCHSELLERFILTERAREA> districtArray = new ArrayList<SEARCHSELLERFILTERAREA>();
	
	static{
		districtArray.add(new SEARCHSELLERFILTERAREA(0,"全部"));
		districtArray.add(new SEARCHSELLERFILTERAREA(705,"福田区"));
		districtArray.add(new SEARCHSELLERFILTERAREA(706,"罗湖区"));
		districtArray.add(new SEARCHSELLERFILTERAREA(707,"南山区"));
		districtArray.add(new SEARCHSELLERFILTERAREA(708,"宝安区"));
		districtArray.add(new SEARCHSELLERFILTERAREA(709,"龙岗区"));
	};
	
	
	/**
	 * Sets only id and name; agency_id, parent_id and region_type stay 0.
	 */
	public SEARCHSELLERFILTERAREA(int districtid,String districtname){
		this.region_id = districtid;
		this.region_name = districtname;
	}
	
	public SEARCHSELLERFILTERAREA(){
		
	}
	
	public static SEARCHSELLERFILTERAREA fromJson(JSONObject jsonObj){
		SEARCHSELLERFILTERAREA tag = new SEARCHSELLERFILTERAREA();
		tag.region_id = jsonObj.optInt("region_id");
		tag.agency_id = jsonObj.optInt("agency_id");
		tag.parent_id = jsonObj.optInt("parent_id");
		tag.region_type = jsonObj.optInt("region_type");
		tag.region_name = jsonObj.optString("region_name");
		return tag;
	}
}
