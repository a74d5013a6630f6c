/*
 * Keeps the city and district lists. getCityList appends server cities to cityArrayList and copies
 * any whose name appears in hotCityname into hotCity. getdistrictList loads the districts of the
 * city held in LocationUtil.city into dirstrictList. Both requests show a progress dialog bound to
 * mContext and notify listeners through OnMessageResponse after parsing. A cache path reads CITY
 * rows from the local database and then puts two fixed cities at the front.
 */
package com.quabetix.belraria.model;

import android.app.ProgressDialog;
import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.Constants;
import com.belraria.framework.orm.activeandroid.query.Select;
import com.quabetix.BeeFramework.model.BaseModel;
import com.quabetix.BeeFramework.model.BeeCallback;
import com.quabetix.belraria.Utils.map.LocationUtil;
import com.quabetix.belraria.protocol.CITY;
import com.quabetix.belraria.protocol.SEARCHSELLERFILTERAREA;
import com.quabetix.belraria.protocol.STATUS;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BelraRia_CityModel extends BaseModel {

	
	public ArrayList<CITY> cityArrayList = new ArrayList<CITY>();
	/**
	 * sethot matches these names exactly against region_name; a city not named here is never
	 * copied into hotCity.
	 */
	public ArrayList<String> hotCityname = new ArrayList<String>();
	public ArrayList<CITY> hotCity = new ArrayList<CITY>();
	
	public ArrayList<SEARCHSELLERFILTERAREA> dirstrictList;
	
	public BelraRia_CityModel(Context context) {
		super(context);
		
		hotCityname.add("深圳");
		hotCityname.add("广州");
		hotCityname.add("上海");
		hotCityname.add("北京");
	}
	
	
	
	/**
	 * 读取缓存中的城市
	 */
	private void readCache(){
		// Loads every stored CITY row. When the query returns none, cityArrayList and its fixed
		// front entries are left as they were.
		List<CITY> array = new Select().from(CITY.class).execute();
		
		if (array!=null && array.size()>0) {
			cityArrayList = new ArrayList<CITY>();
			for (int i=0; i<array.size(); i++) {
				CITY city = array.get(i);
				cityArrayList.add(city);
			}
			getLocalSupportCity();
			return;
		}
		
	}
	
	/**
	 * 将本地支持的城市插入到城市列表最前面
	 */
	public void getLocalSupportCity(){
		CITY shenzhen = new CITY();
		shenzhen.region_id = 77;
		shenzhen.first_letter = "s";
		shenzhen.pinyin_name = "shenzhen";
		shenzhen.region_name = "深圳";
		shenzhen.region_type = 3;
		
		CITY guangzhou = new CITY();
		guangzhou.region_id = 76;
		guangzhou.region_name = "广州";
		guangzhou.first_letter = "g";
		guangzhou.pinyin_name = "guangzhou";
		guangzhou.region_type = 3;
		
		// Guangzhou is inserted at index 0 first, then Shenzhen, so the final order is Shenzhen,
		// Guangzhou, then the rest. Each call inserts both again.
		cityArrayList.add(0, guangzhou);
		cityArrayList.add(0, shenzhen);

	}
	
	/**
	 * 获取服务器支持的城市列表
	 */
	public void getCityList(){
		
		String url = ProtocolConst.CITYLIST;
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				BelraRia_CityModel.this.callback(url, jo, status);
				try {
					STATUS status2 = STATUS.fromJson(jo);
					if (status2.ret == 0) {
						JSONObject data = jo.optJSONObject("data");
						JSONArray array = data.optJSONArray("city");
						for (int i=0; i<array.length(); i++) {
							JSONObject city = array.getJSONObject(i);
							CITY item = CITY.fromJson(city);
							sethot(item);
							// Cities are appended rather than replacing the list, so calling
							// getCityList twice lists every city twice and adds the hot copies to
							// hotCity again.
							cityArrayList.add(item);
						}
					}
					OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		
		cb.url(url).type(JSONObject.class).method(Constants.METHOD_GET);

		ProgressDialog progress = new ProgressDialog(mContext);
		progress.setMessage("请稍后...");
		aq.progress(progress).ajax(cb);
	}
	
	/**
	 * 获取当前城市的行政区
	 */
	public void getdistrictList(){
		
		// LocationUtil.city must be set before this call, because its region_id is appended to the
		// end of the URL.
		String url = ProtocolConst.AREALIST+LocationUtil.city.region_id;
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				BelraRia_CityModel.this.callback(url, jo, status);
				try {
					STATUS status2 = STATUS.fromJson(jo);
					if (status2.ret == 0) {
						dirstrictList = new ArrayList<SEARCHSELLERFILTERAREA>();
						JSONObject data = jo.optJSONObject("data");
						JSONArray array = data.optJSONArray("district");
						for (int i=0; i<array.length(); i++) {
							JSONObject dis = array.getJSONObject(i);
							SEARCHSELLERFILTERAREA item = SEARCHSELLERFILTERAREA.fromJson(dis);
							dirstrictList.add(item);
						}
						// The entry with id 0 is inserted after parsing, so it always sits at
						// index 0, ahead of the server's districts.
						dirstrictList.add(0,new SEARCHSELLERFILTERAREA(0,"全部"));
						
					}
					OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		
		cb.url(url).type(JSONObject.class).method(Constants.METHOD_GET);

		ProgressDialog progress = new ProgressDialog(mContext);
		progress.setMessage("请稍后...");
		aq.progress(progress).ajax(cb);
	}
	
	
	//名称在热门城市名单中的城市加入热门城市列表
	public void sethot(CITY city){
		for (int i=0; i<hotCityname.size(); i++){
			// With the four distinct names, each city is added to hotCity at most once per call.
			if (city.region_name.equals(hotCityname.get(i))) {
				hotCity.add(cloneCity(city));
			}
		}
	}
	/**
	 * Builds a separate CITY with ishot set and first_letter "#", so the hot copy carries its own
	 * flag and letter while the original in cityArrayList is unchanged.
	 */
	private CITY cloneCity(CITY city){
		CITY hotcity = new CITY();
		hotcity.ishot = true;
		hotcity.region_name = city.region_name;
		hotcity.pinyin_name = city.pinyin_name;
		hotcity.first_letter = "#";
		hotcity.region_type = city.region_type;
		hotcity.parent_id = city.parent_id;
		hotcity.region_id = city.region_id;
		hotcity.agency_id = city.agency_id;
		return hotcity;
	}
	
}
