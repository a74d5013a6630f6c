/*
 * Holds one city entry parsed from a server JSON object and builds input prompts from its classno
 * and engineno counts.
 */
package com.quabetix.belraria.protocol;

import com.belraria.framework.orm.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONObject;

public class CITY_WEIZHANG extends Model implements Serializable {
	
	public int id;
	public int province_id;
	public int engine;//发动机号
	public int regist;//车牌标志
	public int classa;//车架号
	public int registno;//车牌前几位
	public int engineno;//发动机号
	public int classno;//车架号

	public String city_name;
	public String province_code;
	public String abbr;//城市简称
	public String city_code;
    
	
	public static CITY_WEIZHANG fromJson(JSONObject jo)  {
		CITY_WEIZHANG item = new CITY_WEIZHANG();
		
		item.id = jo.optInt("id");
		item.province_id = jo.optInt("province_id");
		item.engine = jo.optInt("engine");
		item.engineno = jo.optInt("engineno");
		item.regist = jo.optInt("regist");
		item.registno = jo.optInt("registno");
		item.classa = jo.optInt("classa");
		item.classno = jo.optInt("classno");
		
		item.city_name = jo.optString("city_name");
		item.province_code = jo.optString("province_code");
		item.abbr = jo.optString("abbr");
		item.city_code = jo.optString("city_code");
		
		return item;
	}

	/**
	 * A count of 0 picks the fixed prompt. Any other count is placed between two fixed texts, so
	 * classno 6 yields a prompt that contains 6.
	 */
	public String getClassno(){
		if (classno == 0)
			return "输入全部的车架号";
		return ("最后"+classno + "位车架号");
	}
	
	/**
	 * Reads engineno, not engine, and follows the same rule as getClassno.
	 */
	public String getEngine(){
		if (engineno == 0)
			return "输入全部的发动机号";
		return ("最后"+engineno + "位发动机号");
	}
}
