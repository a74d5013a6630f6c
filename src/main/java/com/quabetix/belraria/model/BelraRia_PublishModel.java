/*
 * Posts a maintenance request, loads the user's issues, pages through the seller quotes for one
 * issue, and confirms a chosen quote. Each reply goes first through the base class callback and
 * then to OnMessageResponse. Results are left in public fields (reStatus, order, issueList,
 * shanghuList, hasNext) for listeners to read. Quote paging shares p: getQuote sets it to 1 and
 * replaces shanghuList, while getMoreQuote raises it and appends, so getQuote must come first for
 * an issue.
 */
package com.quabetix.belraria.model;

import android.app.ProgressDialog;
import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.Constants;
import com.quabetix.BeeFramework.model.BaseModel;
import com.quabetix.BeeFramework.model.BeeCallback;
import com.quabetix.belraria.protocol.BELRARIA_ORDER;
import com.quabetix.belraria.protocol.QUOTESHANGHU;
import com.quabetix.belraria.protocol.STATUS;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BelraRia_PublishModel extends BaseModel{
	/**
	 * Status of the last publish or commitOrder reply.
	 */
	public STATUS reStatus;
	/**
	 * Filled by commitOrder only when the reply's ret is 0; otherwise it keeps the earlier order.
	 */
	public BELRARIA_ORDER order;
	
	/**
	 * False until a quote page arrives and reports more quotes than are held.
	 */
	public boolean hasNext;
	public ArrayList<QUOTESHANGHU> shanghuList = new ArrayList<QUOTESHANGHU>();
	
	/**
	 * Last quote page asked for: 1 after getQuote, raised by getMoreQuote and lowered when its
	 * page does not come.
	 */
	public int p = 1;
	/**
	 * Page size sent as ps with every quote request.
	 */
	public int ps = 20;
	
	public BelraRia_PublishModel(Context context) {
		super(context);
	}
	
	/**
	 * 发布保养申请
	 * @param params
	 */
	public void publish(HashMap<String, Object> params){
		// The caller builds the whole request body; params are posted as given.
		String url = "issue/need";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                BelraRia_PublishModel.this.callback(url, jo, status);
                try {
                	reStatus = STATUS.fromJson(jo);
                	OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
            }
        };
        cb.url(url).type(JSONObject.class).params(params).method(Constants.METHOD_POST);
        ProgressDialog pd = new ProgressDialog(mContext);
        pd.setMessage("请稍后...");
        aq.ajax(cb).progress(pd);
   }
	
	/**
	 * Null until getIssue gets a reply, then replaced whole by each reply.
	 */
	public ArrayList<BELRARIA_ORDER> issueList ;
	
	/**
	 * 获取发布的信息 报价
	 */
	public void getIssue(){
		String url = "issue";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {	
                BelraRia_PublishModel.this.callback(url, jo, status);
                try {
                	// A failed request keeps the previous issueList, and listeners are still told.
                	if (jo!=null) {
                		issueList =  BELRARIA_ORDER.getIssueList(jo);                		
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
	
	/**
	 * 获取报价 列表
	 * @param issue_id
	 */
	public void getQuote(long issue_id){
		// Reset before the request so a later getMoreQuote carries on from page 2.
		p = 1;
		// The issue id travels in the path; only paging goes in the query.
		String url = "issue/seller_quote/"+issue_id;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
                BelraRia_PublishModel.this.callback(url, jo, status);
                try {
                	// A failed request (jo null) or a reply without the list keeps the list as it
                	// was; listeners are told all the same.
                	JSONObject dataJson = jo == null ? null : jo.optJSONObject("data");
					JSONArray Jsonarry = dataJson == null ? null : dataJson.optJSONArray("quote_list");
					if (Jsonarry != null) {
						// Cleared only once a list has come, so a failed first load keeps the
						// quotes already shown.
						shanghuList.clear();
						for (int i = 0; i < Jsonarry.length(); i++) {
							QUOTESHANGHU item = QUOTESHANGHU.fromJson(Jsonarry.optJSONObject(i));
							shanghuList.add(item);
						}
						int quote_count = jo.optInt("quote_count");
						// For example, a quote_count of 45 with 20 quotes held gives true, and 20
						// with 20 held gives false.
						hasNext = quote_count > shanghuList.size();
					}
					OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
            }
        };
        
        HashMap<String, Integer> params = new HashMap<String, Integer>();
        params.put("p", p);
        params.put("ps", ps);
        
        cb.url(url).type(JSONObject.class).method(Constants.METHOD_GET).params(params);
        aq.ajax(cb);
	}
	
	/**
	 * 获取更多的报价的列表
	 * @param issue_id
	 */
	public void getMoreQuote(long issue_id){
		String url = "issue/seller_quote/"+issue_id;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
                BelraRia_PublishModel.this.callback(url, jo, status);
                try {
					JSONObject dataJson = jo == null ? null : jo.optJSONObject("data");
					JSONArray Jsonarry = dataJson == null ? null : dataJson.optJSONArray("quote_list");
					// Each page is appended; with ps 20, three successful pages hold up to 60
					// quotes.
					if (Jsonarry != null) {
						for (int i = 0; i < Jsonarry.length(); i++) {
							QUOTESHANGHU item = QUOTESHANGHU.fromJson(Jsonarry.optJSONObject(i));
							shanghuList.add(item);
						}
						int quote_count = jo.optInt("quote_count");
						hasNext = quote_count > shanghuList.size();
					} else {
						// the page did not come, so the next try asks for it again
						p--;
					}
					OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
            }
        };
        
        HashMap<String, Integer> params = new HashMap<String, Integer>();
        // p goes up before the request is sent, and back down if no page comes.
        params.put("p", ++p);
        params.put("ps", ps);
        
        cb.url(url).type(JSONObject.class).method(Constants.METHOD_GET).params(params);
        aq.ajax(cb);
	}
	
	/**
	 * 确认报价 完成订单
	 * @param quote_id
	 */
	public void commitOrder(long quote_id){
		// Confirms the quote whose id is in the path.
		String url = "issue/confirm_quote/"+quote_id;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				BelraRia_PublishModel.this.callback(url, jo, status);
                try {
                	reStatus = STATUS.fromJson(jo);
                	// A ret of 0 marks success, and only then is the order read from the reply.
                	if (reStatus.ret == 0) {
                		order = BELRARIA_ORDER.fromJson(jo);
                	}
                	OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
            }
            
        };
        
        // An empty map: the request carries nothing beyond the quote id in its path.
        HashMap<String, Integer> params = new HashMap<String, Integer>();
        
        cb.url(url).type(JSONObject.class).method(Constants.METHOD_GET).params(params);
        aq.ajax(cb);
	}
	
	
}
