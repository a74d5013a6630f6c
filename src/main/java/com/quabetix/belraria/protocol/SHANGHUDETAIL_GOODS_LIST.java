/*
 * Holds one goods entry from a seller's goods list, read from JSON by fromJson and written back by
 * toJson. It carries table and column annotations but does not extend Model, and implements
 * Serializable like SHANGHUDETAIL, which holds a list of these.
 */
package com.quabetix.belraria.protocol;

import com.belraria.framework.orm.activeandroid.annotation.Column;
import com.belraria.framework.orm.activeandroid.annotation.Table;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "SHANGHUDETAIL_GOODS_LIST")
 public class SHANGHUDETAIL_GOODS_LIST implements Serializable
{
	
	@Column(name = "status")
	public int status;
	
	@Column(name = "goods_id")
	public int goods_id;
	public int category;
	public int sort;
	public int total;
	@Column(name = "goods_name")
	public String goods_name;
	@Column(name = "goods_brief")
	public String goods_brief;
	@Column(name = "goods_price")
	public String goods_price;
	public String original_price;
	public int  order_id;
	public int id;
	public int goods_num;
	public int server_time;
	/**
	 * Missing int keys read as 0 and missing string keys as empty strings; prices stay strings, so
	 * no numeric parsing happens here.
	 */
	public static SHANGHUDETAIL_GOODS_LIST fromJson(JSONObject object){
		SHANGHUDETAIL_GOODS_LIST tag = new SHANGHUDETAIL_GOODS_LIST();
		tag.status = object.optInt("status");
		tag.goods_id=object.optInt("goods_id");
		tag.category= object.optInt("category");
		tag.sort = object.optInt("sort");
		tag.total = object.optInt("total"); 
		tag.goods_name= object.optString("goods_name");
		tag.goods_brief= object.optString("goods_brief");
		tag.goods_price = object.optString("goods_price");
		tag.original_price = object.optString("original_price");
		tag.order_id = object.optInt("order_id");
		tag.id = object.optInt("id");
		tag.goods_num = object.optInt("goods_num");
		tag.server_time = object.optInt("server_time");
		return tag;
	}
	
	
	/**
	 * Writes only status, goods_id, goods_name, goods_brief and goods_price; a round trip through
	 * fromJson brings the other fields back as 0 or empty strings.
	 */
	public JSONObject toJson() throws JSONException{
	     JSONObject localItemObject = new JSONObject();
    	   
		     localItemObject.put("status", status);

		     localItemObject.put("goods_id", goods_id);


			localItemObject.put("goods_name", goods_name);
			localItemObject.put("goods_brief", goods_brief);

			localItemObject.put("goods_price", goods_price);


		     return localItemObject;
 }   
}
