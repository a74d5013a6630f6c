/*
 * Sends comment submissions and loads a seller's comments page by page, keeping the loaded
 * comments in comments and whether more remain in hasNext. Each reply goes first through the base
 * class callback and then to OnMessageResponse, so listeners hear of a failed list request too.
 * Paging shares pageindex: getCommentList sets it to 1 and replaces the list, while
 * getMoreCommentList raises it and appends, so getCommentList must run first for a seller. Only
 * the four-argument addComment reads the reply's status into responseStatus.
 */
package com.quabetix.belraria.model;

import android.content.Context;

import com.quabetix.BeeFramework.model.BeeCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.Constants;
import com.quabetix.BeeFramework.model.BaseModel;
import com.quabetix.belraria.protocol.BELRARIA_COMMENTS;
import com.quabetix.belraria.protocol.STATUS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BelraRia_CommentModel extends BaseModel{
	/**
	 * Set only by the four-argument addComment, before its listeners run; the other requests leave
	 * it as it was.
	 */
	public STATUS responseStatus;
	public BelraRia_CommentModel(Context context) {
		super(context);
	}

	/**
	 * Last page asked for: 1 after getCommentList, raised by each getMoreCommentList and lowered
	 * again when that page does not come.
	 */
	private int pageindex = 1;
	/**
	 * Page size sent as ps with every list request.
	 */
	private static final int pagesize = 20;
	/**
	 * True while the server's comment_count is above the number of comments held. For example, a
	 * count of 45 with 40 held gives true, and 45 held gives false.
	 */
	public boolean hasNext = true;
	public ArrayList<BELRARIA_COMMENTS> comments = new ArrayList<BELRARIA_COMMENTS>();
	//评论
	public void addComment(long order_id,BELRARIA_COMMENTS item){
		String url = ProtocolConst.COMMENT_ADD;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				BelraRia_CommentModel.this.callback(url, jo, status);
                try {
                	BelraRia_CommentModel.this.OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
       Map<String, Object> params = new HashMap<String, Object>();
       params.put("order_id", order_id);
       params.put("comment_type", item.comment_type);
       params.put("quality_rating", item.quality_rating);
       params.put("environment_rating", item.environment_rating);
       params.put("attitude_rating", item.attitude_rating);
       params.put("comment_content", item.comment_content);
       cb.url(url).type(JSONObject.class).params(params).method(Constants.METHOD_POST);
       aq.ajax(cb);
	}
	/**
	 * Posts a comment tied to both an order and a seller, with a type and text but no ratings.
	 */
	public void addComment(int comment_type,String comment_content,int seller_id,long order_id){
		String url = ProtocolConst.COMMENT_ADD;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
                BelraRia_CommentModel.this.callback(url, json, status);
                try {
					// Read before OnMessageResponse so listeners can take the outcome from
					// responseStatus.
					BelraRia_CommentModel.this.responseStatus = STATUS.fromJson(json);
					BelraRia_CommentModel.this.OnMessageResponse(url, json, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
            }
            
        };
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("comment_type", comment_type);
        params.put("comment_content", comment_content);
        params.put("seller_id", seller_id);
        params.put("order_id", order_id);
        
        cb.url(url).type(JSONObject.class).params(params).method(Constants.METHOD_POST);
        aq.ajax(cb);

	}
	//商户最新的评论列表
	public void getCommentList(int seller_id){
		String url = ProtocolConst.COMMENTS;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				BelraRia_CommentModel.this.callback(url, jo, status);
                try {
                	// A failed request (jo null) or a reply without "data" or "comment_list"
                	// leaves the list as it was; listeners are told all the same.
                	JSONObject dataJson = jo == null ? null : jo.optJSONObject("data");
                	JSONArray array = dataJson == null ? null : dataJson.optJSONArray("comment_list");   //商户评论 数据包装
                	if (array != null) {
                		// Cleared only once a list has come, so the first page replaces whatever
                		// an earlier seller or page left.
                		comments.clear();
                		for (int i = 0; i < array.length(); i++) {
                			BELRARIA_COMMENTS item = BELRARIA_COMMENTS.getDataFromJson(array.getJSONObject(i));//装包函数
                			comments.add(item);//商户评论包一页包装
                		}
                		// comment_count is the seller's total. With 20 per page and a total of 20,
                		// the first page leaves hasNext false.
                		hasNext = dataJson.optInt("comment_count")>comments.size();
                	}
                	BelraRia_CommentModel.this.OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		//包装请求数据 
		Map<String, Object> params = new HashMap<String, Object>();
		// Starts paging again, so a later getMoreCommentList asks for page 2.
		pageindex=1;
		params.put("p", pageindex);
		params.put("ps", pagesize);
		params.put("seller_id", seller_id);
		cb.url(url).type(JSONObject.class).params(params).method(Constants.METHOD_GET);
		aq.ajax(cb);
	}
	/**
	 * Appends the next page to comments. The page number is raised before the request and lowered
	 * again when no page comes back.
	 */
	public void getMoreCommentList(int seller_id){
		String url = ProtocolConst.COMMENTS;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				BelraRia_CommentModel.this.callback(url, jo, status);
                try {
                	JSONObject dataJson = jo == null ? null : jo.optJSONObject("data");
					JSONArray array = dataJson == null ? null : dataJson.optJSONArray("comment_list");   //商户评论 数据包装
                	// Appended without clearing, so the list grows by one page per successful
                	// call.
                	if (array != null) {
                		for (int i = 0; i < array.length(); i++) {
                			BELRARIA_COMMENTS item = BELRARIA_COMMENTS.getDataFromJson(array.getJSONObject(i));//装包函数
                			comments.add(item);//商户评论包一页包装
                		}
                		hasNext = dataJson.optInt("comment_count")>comments.size();
                	} else {
                		// the page did not come, so the next try asks for it again
                		pageindex--;
                	}
                	BelraRia_CommentModel.this.OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		//包装请求数据
		Map<String, Object> params = new HashMap<String, Object>();
		// Pre-increment: right after getCommentList this sends p=2.
		params.put("p", ++pageindex);
		params.put("ps", pagesize);
		params.put("seller_id", seller_id);
		cb.url(url).type(JSONObject.class).params(params).method(Constants.METHOD_GET);
		aq.ajax(cb);
	}

}
