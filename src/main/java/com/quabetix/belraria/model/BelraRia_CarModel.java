/*
 * Wraps the car endpoints: brand, series and model lookups, plus binding, unbinding, listing and
 * updating a user's bound cars. Each method sends a GET through aq with a BeeCallback. That
 * callback runs the base callback, parses the data object into a public field, then calls
 * OnMessageResponse, so listeners should read the fields after notification. getCarType takes a
 * brand_id and getCarList takes a series_id. Responses replace or refill the shared fields, so
 * when calls overlap, the last response to arrive decides what the fields hold.
 */
package com.quabetix.belraria.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.Constants;
import com.quabetix.BeeFramework.model.BaseModel;
import com.quabetix.BeeFramework.model.BeeCallback;
import com.quabetix.belraria.protocol.BIND_CAR_INFO;
import com.quabetix.belraria.protocol.BELRARIA_CAR_BRAND;
import com.quabetix.belraria.protocol.BELRARIA_CAR_LIST;
import com.quabetix.belraria.protocol.BELRARIA_CAR_TYPE;
import com.quabetix.belraria.protocol.STATUS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BelraRia_CarModel extends BaseModel {

	public BelraRia_CarModel(Context context) {
		super(context);
		
	}
	//brand
	public ArrayList<BELRARIA_CAR_BRAND>  carBrand;
	//type
	public ArrayList<BELRARIA_CAR_TYPE>  carType;
	//list
	public ArrayList<BELRARIA_CAR_LIST>   carList;
	
	//bind car
	public BIND_CAR_INFO	bindCarInfo;
	/**
	 * Created once and cleared on each getCarInfo response, so a caller holding this reference
	 * sees it refilled in place. It stays empty when that response's ret is nonzero.
	 */
	public ArrayList<BIND_CAR_INFO> bindCars = new ArrayList<BIND_CAR_INFO>();
	
	//get brand list
	public void getBrandInfo(){
		
		String url = ProtocolConst.CARBRAND;
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					BelraRia_CarModel.this.callback(url, jo, status);
					JSONObject dataJSON = jo == null ? null : jo.optJSONObject("data");
					// Each response assigns a fresh list instead of clearing the old one, so a
					// reference a caller kept from an earlier response does not change. carType
					// and carList follow the same pattern.
					carBrand = new ArrayList<BELRARIA_CAR_BRAND>(); 
					JSONArray brand_list = dataJSON == null ? null : dataJSON.optJSONArray("brand_list");
					if(brand_list!=null){
						for(int i=0;i<brand_list.length();i++){
							// getJSONObject throws on an element that is not an object. The catch
							// below then skips OnMessageResponse for this response and leaves
							// carBrand holding only the items parsed before the bad element.
							JSONObject bandJO = brand_list.getJSONObject(i);
							BELRARIA_CAR_BRAND item = BELRARIA_CAR_BRAND.fromJson(bandJO);
							carBrand.add(item);
						}
					}
					 OnMessageResponse(url, jo, status);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		cb.url(url).type(JSONObject.class).method(Constants.METHOD_GET);
		aq.ajax(cb);
			
	}
		
		//get car type 
		public void getCarType(int brand_id){
			
			String url = ProtocolConst.CARTYPE;
			
			BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
				@Override
				public void callback(String url, JSONObject jo, AjaxStatus status) {
					try {
						BelraRia_CarModel.this.callback(url, jo, status);
						JSONObject data_JO = jo == null ? null : jo.optJSONObject("data");
						// If the response lacks data or series_list, carType becomes an empty list
						// rather than null.
						carType = new ArrayList<BELRARIA_CAR_TYPE>(); 
						JSONArray series_JA = data_JO == null ? null : data_JO.optJSONArray("series_list");
						if(series_JA!=null){
							for(int i=0;i<series_JA.length();i++){
								JSONObject seriesJO = series_JA.getJSONObject(i);
								BELRARIA_CAR_TYPE car_type = BELRARIA_CAR_TYPE.fromJson(seriesJO);
								carType.add(car_type);
							}
						}
						OnMessageResponse(url, jo, status);
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("brand_id", brand_id);
			
			// brand_id is the only parameter sent; the series_list returned for it fills carType.
			cb.url(url).type(JSONObject.class).params(params).method(Constants.METHOD_GET);
			aq.ajax(cb);
				
		}
	
	//get car list method
	public void getCarList(int  series_id){
		
		String url = ProtocolConst.CARLIST;
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					BelraRia_CarModel.this.callback(url, jo, status);
					JSONObject data_JO = jo == null ? null : jo.optJSONObject("data");
					carList = new ArrayList<BELRARIA_CAR_LIST>(); 
					JSONArray list_JA = data_JO == null ? null : data_JO.optJSONArray("car_list");
					if(list_JA!=null){
						for(int i=0;i<list_JA.length();i++){
							JSONObject listJO = list_JA.getJSONObject(i);
							BELRARIA_CAR_LIST car_list = BELRARIA_CAR_LIST.fromJson(listJO);
							carList.add(car_list);
						}
					}
					 OnMessageResponse(url, jo, status);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("series_id", series_id);
		
		cb.url(url).type(JSONObject.class).params(params).method(Constants.METHOD_GET);
		aq.ajax(cb);
			
	}
	
	//bind car method
	public void bindCar(BIND_CAR_INFO carinfo){
		String url = ProtocolConst.BINDCAR;
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					BelraRia_CarModel.this.callback(url, jo, status);
					// The status is read from the whole response. Only ret 0 updates bindCarInfo;
					// on any other code it keeps the value from an earlier successful bind.
					STATUS status2 = STATUS.fromJson(jo);
					if(status2.ret == 0){   //bind car success
						JSONObject data_JO = jo.optJSONObject("data");
						// The single bound car is read from the data key car_list and parsed as
						// one object, not an array.
						JSONObject car_info = data_JO.optJSONObject("car_list");
						bindCarInfo = BIND_CAR_INFO.fromJson(car_info);
					}
					OnMessageResponse(url, jo, status);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		};
		
		// Parameters come from BIND_CAR_INFO.getBindParams, the same builder bind_chage uses for
		// updates.
		cb.url(url).type(JSONObject.class).params(carinfo.getBindParams()).method(Constants.METHOD_GET);
		aq.ajax(cb);
		
	}
	
	//unbind car method
	public void unbindCar(int id){
		String url = ProtocolConst.UNBINDCAR;
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					BelraRia_CarModel.this.callback(url, jo, status);
					// Nothing is parsed here, so bindCars keeps reflecting the last getCarInfo
					// response until that method runs again.
					OnMessageResponse(url, jo, status);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		
		cb.url(url).type(JSONObject.class).params(params).method(Constants.METHOD_GET);
		aq.ajax(cb);
		
	}
		
		//get all bind car info method
	public void getCarInfo(){
		String url = ProtocolConst.CARINFO;
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				
				try {
					BelraRia_CarModel.this.callback(url, jo, status);
					STATUS status2 = STATUS.fromJson(jo);
					// The list is cleared before the status check, so a response with nonzero ret
					// leaves bindCars empty rather than holding the previous cars.
					bindCars.clear();
					if(status2.ret == 0){   //get all bind car success
						JSONObject data_JO = jo.optJSONObject("data");
						JSONArray car_list = data_JO.optJSONArray("car_list");
						if(car_list!=null){
							for(int i=0;i<car_list.length();i++){
								JSONObject car_info = car_list.getJSONObject(i);
								BIND_CAR_INFO carInfo = BIND_CAR_INFO.fromJson(car_info);
								bindCars.add(carInfo);
							}
						}
					}
					OnMessageResponse(url, jo, status);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		};
		
		cb.url(url).type(JSONObject.class).method(Constants.METHOD_GET);
		aq.ajax(cb);
		
	}
	//update bind car info method
	public void bind_chage(BIND_CAR_INFO car){
		String url = ProtocolConst.CARUPDATE;
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					BelraRia_CarModel.this.callback(url, jo, status);
					
					JSONObject data_JO = jo.optJSONObject("data");
					
					
					// The update response is passed on without being stored, so bindCars and
					// bindCarInfo keep their prior values.
					OnMessageResponse(url, jo, status);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		
		cb.url(url).type(JSONObject.class).params(car.getBindParams()).method(Constants.METHOD_GET);
		aq.ajax(cb);
	}
}
