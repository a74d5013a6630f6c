/*
 * Fetches seller lists, one seller's detail and one seller's photo album from the server over GET,
 * and keeps each result in a public field that screens read once a listener is told of the reply.
 * hotshanghulist and pageindex are shared by the four list loaders. The first-page loaders reset
 * pageindex to 1 and clear the list, while the "more" loaders raise pageindex and append, so a
 * "more" call should follow a first-page call of the same kind. Every reply goes to the base
 * callback before anything else. Each parsed seller is also saved to the local database, and the
 * constructor reloads the saved rows into hotshanghulist.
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
import com.quabetix.belraria.Utils.string.StringUtils;
import com.quabetix.belraria.protocol.BELRARIA_ALBUM;
import com.quabetix.belraria.protocol.SHANGHU;
import com.quabetix.belraria.protocol.SHANGHUDETAIL;
import com.quabetix.belraria.protocol.SHANGHUSERVICETAG;
import com.quabetix.belraria.protocol.STATUS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SellerModel extends BaseModel {

	/**
	 * Set from the reply's data object by getShangHuDetail. It stays null until a reply with ret 0
	 * and a data object arrives, and a later failed reply leaves the old value in place.
	 */
	public SHANGHUDETAIL shangHuDetail;
	public ArrayList<BELRARIA_ALBUM> album_list = new ArrayList<BELRARIA_ALBUM>();
	
	/**
	 * Page number last asked for by the list loaders, shared by the hot-seller and map pairs
	 * alike. After getMapsellerlist sets it to 1, a following getMoreHotSeller asks for page 2
	 * with 20 per page.
	 */
	private int pageindex = 1;
	/**
	 * Recomputed after each reply that carries data, as seller_count greater than the list size.
	 * With seller_count 45 it is true when 40 sellers are held and false when 45 are held.
	 */
	public boolean hasNext = true;
	public ArrayList<SHANGHU> hotshanghulist = new ArrayList<SHANGHU>();
	/**
	 * Page size of the hot-seller loaders; the map loaders send 10 instead.
	 */
	private static final int pagesize = 20;
	
	public SellerModel(Context context) {
		super(context);
		
		// Cached sellers are loaded before any request, so the list has content while the first
		// reply is pending.
		readCache();
	}
	/**
	 * Turns each row's stored serviceTagsToDBString back into SHANGHUSERVICETAG objects on that
	 * row, then appends every row to hotshanghulist. A malformed tag string only stops that row's
	 * tags, keeping any added before the failure, and the row itself is still listed.
	 */
	private void readCache() {
		List<SHANGHU> list = new Select().from(SHANGHU.class).execute();
		for (int i = 0 ; i < list.size();i++) {
			SHANGHU item = list.get(i);
			if (item.serviceTagsToDBString != null && item.serviceTagsToDBString.length() != 0) {
				try {
					JSONArray subItemArray = new JSONArray(item.serviceTagsToDBString);
					if (subItemArray != null) {
						for (int j = 0 ; j < subItemArray.length(); j++) {
							SHANGHUSERVICETAG svritem = SHANGHUSERVICETAG.fromJson(subItemArray.getJSONObject(j));
							item.serviceTAGs.add(svritem);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// Appends instead of replacing; the constructor is the only caller, so the list is empty
		// beforehand.
		this.hotshanghulist.addAll(list);
	}
	/**
	 * Page 1 with no keyword, district -1, empty tag name and "distance" order.
	 */
	public void getHotSeller(final double longitude,final double latitude) {
		//不按关键字获取商户列表
		getHotSellerWithInfo(longitude, latitude, null, -1, -1,"", "distance");
	}
	
	/**
	 * Next page with the same fixed filters, so it belongs after getHotSeller.
	 */
	public void getMoreHotSeller(final double longitude,final double latitude) {
		getMoreHotSellerWithInfo(longitude, latitude, null, -1, -1,"", "distance");
	}
	public void getShangHuDetail(int id) {
		String url = ProtocolConst.SELLERDETAIL;
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				
				SellerModel.this.callback(url, jo, status);
				
				try {
					// Only ret 0 updates shangHuDetail and notifies listeners. If data is absent,
					// getJSONObject throws, the empty catch swallows it, and no listener hears of
					// the reply.
					if (jo != null && jo.optInt("ret") == 0){
						JSONObject shangHuDetailObject = jo.getJSONObject("data");
						if (shangHuDetailObject != null){
							
							// is_login is read from the same data object and set after fromJson
							// returns, so this value is the one the detail ends up with.
							int is_login = shangHuDetailObject.optInt("is_login");
							shangHuDetail = SHANGHUDETAIL.fromJson(shangHuDetailObject);
							shangHuDetail.is_login = is_login;
						}
					
						SellerModel.this.OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {	}
			}
		};
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("seller_id", id);
		
		// A GET sends the params as its query string.
		cb.url(url).type(JSONObject.class).params(params).method(Constants.METHOD_GET);
		ProgressDialog dialog = new ProgressDialog(mContext);
		dialog.setMessage("请稍后...");
		aq.ajax(cb);
	}
	
	/**
	 * Starts over at page 1 for the given position and filters and replaces hotshanghulist. The
	 * keyword is sent as q only when non-empty, and the city sent is LocationUtil.city's
	 * region_id.
	 */
	public void getHotSellerWithInfo(final double longitude,final double latitude , final String keyword ,final int cityid , final int districtid ,final String service_tag_name, final String order) {
		String url = ProtocolConst.HOTSELLER;
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
		
				SellerModel.this.callback(url, jo, status);
				try {
					// Cleared before the status check, so a failed reply also leaves the list
					// empty.
					hotshanghulist.clear();
					STATUS res_status = STATUS.fromJson(jo);
					if (res_status != null && res_status.ret == 0){
						
						if (jo.optJSONObject("data") != null){
							JSONArray sellerJsonArray = jo.optJSONObject("data").optJSONArray("seller_list");
							if (sellerJsonArray != null && sellerJsonArray.length() > 0) {
								
								for (int i = 0; i < sellerJsonArray.length(); i++) {
									
									JSONObject shanghuJsonObject =  sellerJsonArray.getJSONObject(i);
							    	SHANGHU shanghu = SHANGHU.fromJson(shanghuJsonObject);	
							    	hotshanghulist.add(shanghu);
									// Saving each seller lets readCache restore it when the next
									// SellerModel is built.
									shanghu.save();
								}
							}
							hasNext = jo.optJSONObject("data").optInt("seller_count")  > hotshanghulist.size();

						}
					}
					// This call sits outside the ret check, so listeners hear of failed replies
					// too and have to read the status themselves.
					SellerModel.this.OnMessageResponse(url, jo, status);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		
		Map<String, Object> params = new HashMap<String, Object>();
		// Reset so that the next getMoreHotSellerWithInfo asks for page 2.
		pageindex = 1;
		params.put("p", pageindex);
		params.put("ps", pagesize);
		// j carries the longitude and w the latitude.
		params.put("j", longitude);
		params.put("w", latitude);
		if (!StringUtils.isEmpty(keyword)) {
			
			params.put("q", keyword);
		}
		
		params.put("cityid", LocationUtil.city.region_id);
		params.put("districtid", districtid);
		params.put("service_tag_name", service_tag_name);
		params.put("order", order);

		cb.url(url).type(JSONObject.class).params(params).method(Constants.METHOD_GET);
		aq.ajax(cb);
	}
	
	/**
	 * Appends the next page of 20 under the same filters. With pageindex 2 before the call, it
	 * asks for p 3, the third block of 20.
	 */
	public void getMoreHotSellerWithInfo(final double longitude,final double latitude , final String keyword ,final int cityid , final int districtid ,final String service_tag_name, final String order) {
		String url = ProtocolConst.HOTSELLER;
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
		
				SellerModel.this.callback(url, jo, status);
				try {
					
					// Unlike the first-page load, a failed or data-less reply neither clears the
					// list nor notifies listeners; a failed one lowers the page again.
					if (jo != null && jo.optInt("ret") == 0){
						
						if (jo.optJSONObject("data") != null){
							JSONArray sellerJsonArray = jo.optJSONObject("data").optJSONArray("seller_list");
							if (sellerJsonArray != null && sellerJsonArray.length() > 0) {
								
								for (int i = 0; i < sellerJsonArray.length(); i++) {
									
									JSONObject shanghuJsonObject =  sellerJsonArray.getJSONObject(i);
							    	SHANGHU shanghu = SHANGHU.fromJson(shanghuJsonObject);	
							    	hotshanghulist.add(shanghu);
									shanghu.save();
								}
							}
							hasNext = jo.optJSONObject("data").optInt("seller_count")  > hotshanghulist.size();
							// Listeners are told only when the reply has a data object, after
							// hasNext has been updated.
							SellerModel.this.OnMessageResponse(url, jo, status);
						}
					} else {
						pageindex--;
					}
				} catch (JSONException e) {	}
			}
		};
		
		Map<String, Object> params = new HashMap<String, Object>();
		// pageindex is advanced before the request and rolled back if it fails, so the next call
		// asks for the same page again.
		params.put("p", ++pageindex);
		params.put("ps", pagesize);
		params.put("j", longitude);
		params.put("w", latitude);
		if (!StringUtils.isEmpty(keyword)) {
			
			params.put("q", keyword);
		}
		
		params.put("cityid", LocationUtil.city.region_id);
		params.put("districtid", districtid);
		params.put("service_tag_name", service_tag_name);
		params.put("order", order);
		
		cb.url(url).type(JSONObject.class).params(params).method(Constants.METHOD_GET);
		aq.ajax(cb);
	}
	
	
	/**
	 * Map mode asks for 10 per page, with no keyword, city or order filters.
	 */
	public void getMapsellerlist(final double longitude,final double latitude) {
		String url = ProtocolConst.HOTSELLER;
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
		
				SellerModel.this.callback(url, jo, status);
				try {
					// Cleared before the status check, as on the hot-seller first page. Here,
					// though, listeners are told only for ret 0 with a data object, so a failed
					// reply empties the list silently.
					hotshanghulist.clear();
					if (jo != null && jo.optInt("ret") == 0){
						
						if (jo.optJSONObject("data") != null){
							JSONArray sellerJsonArray = jo.optJSONObject("data").optJSONArray("seller_list");
							if (sellerJsonArray != null && sellerJsonArray.length() > 0) {
								
								for (int i = 0; i < sellerJsonArray.length(); i++) {
									
									JSONObject shanghuJsonObject =  sellerJsonArray.getJSONObject(i);
							    	SHANGHU shanghu = SHANGHU.fromJson(shanghuJsonObject);	
							    	hotshanghulist.add(shanghu);
									shanghu.save();
								}
							}
							hasNext = jo.optJSONObject("data").optInt("seller_count")  > hotshanghulist.size();

							SellerModel.this.OnMessageResponse(url, jo, status);
						}
					}
				} catch (JSONException e) {	}
			}
		};
		
		Map<String, Object> params = new HashMap<String, Object>();
		// Reset so that getMoreMapsellerlist continues from page 2.
		pageindex = 1;
		params.put("p", pageindex);
		// getMoreMapsellerlist asks for pages of the same size, so page 2 starts at item 11.
		params.put("ps", 10);
		params.put("j", longitude);
		params.put("w", latitude);
		cb.url(url).type(JSONObject.class).params(params).method(Constants.METHOD_GET);
		aq.ajax(cb);
	}
	
	/**
	 * Appends the next map page of 10. No filters are sent, matching getMapsellerlist.
	 */
	public void getMoreMapsellerlist(final double longitude,final double latitude) {
		String url = ProtocolConst.HOTSELLER;
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
		
				SellerModel.this.callback(url, jo, status);
				try {
					
					if (jo != null && jo.optInt("ret") == 0){
						
						if (jo.optJSONObject("data") != null){
							JSONArray sellerJsonArray = jo.optJSONObject("data").optJSONArray("seller_list");
							if (sellerJsonArray != null && sellerJsonArray.length() > 0) {
								
								for (int i = 0; i < sellerJsonArray.length(); i++) {
									
									JSONObject shanghuJsonObject =  sellerJsonArray.getJSONObject(i);
							    	SHANGHU shanghu = SHANGHU.fromJson(shanghuJsonObject);	
							    	hotshanghulist.add(shanghu);
									shanghu.save();
								}
							}
							hasNext = jo.optJSONObject("data").optInt("seller_count")  > hotshanghulist.size();

							SellerModel.this.OnMessageResponse(url, jo, status);
						}
					} else {
						// A null or non-zero reply undoes the increment, so the next call asks for
						// the same page. A ret 0 reply without data keeps the increment.
						pageindex--;
					}
				} catch (JSONException e) {	}
			}
		};
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("p", ++pageindex);
		params.put("ps", 10);
		params.put("j", longitude);
		params.put("w", latitude);
		cb.url(url).type(JSONObject.class).params(params).method(Constants.METHOD_GET);
		aq.ajax(cb);
	}

	/**
	 * Loads one seller's photos (data.album_list[]) into album_list; listeners hear ret 0 only.
	 */
	public void getAlbum(int seller_id) {
		String url = ProtocolConst.ALBUM;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				SellerModel.this.callback(url, jo, status);
				try {
					if (jo != null && jo.optInt("ret") == 0) {
						// Cleared only on ret 0, so a failed reply keeps the previous seller's
						// photos.
						album_list.clear();
						JSONArray albumArray = jo.optJSONObject("data").optJSONArray("album_list");
						// A missing album_list array leaves the list empty, and listeners are
						// still notified.
						for (int i = 0; albumArray != null && i < albumArray.length(); i++) {
							album_list.add(BELRARIA_ALBUM.fromJson(albumArray.getJSONObject(i)));
						}
						SellerModel.this.OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("seller_id", seller_id);
		cb.url(url).type(JSONObject.class).params(params).method(Constants.METHOD_GET);
		aq.ajax(cb);
	}
}
