package com.quabetix.belraria.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.Constants;
import com.quabetix.BeeFramework.model.BaseModel;
import com.quabetix.BeeFramework.model.BeeCallback;
import com.quabetix.belraria.protocol.SHANGHU;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's favourite sellers. fav_shanghu is one list for the model's life: adapters are built
 * on it once, and the favourites screen removes deleted sellers from it itself.
 */
public class BelraRia_CollectListModel extends BaseModel {

	public ArrayList<SHANGHU> fav_shanghu = new ArrayList<SHANGHU>();
	public boolean hasNext = false;
	/**
	 * Pages start at 1 and are sent as "p".
	 */
	private int page = 1;
	private static final int pagesize = 20;

	public BelraRia_CollectListModel(Context context) {
		super(context);
	}

	/** First page: replaces the list. */
	public void getCollectList() {
		page = 1;
		getPage(true);
	}

	/** Next page: appended to the list. */
	public void getMoreCollectList() {
		// page is raised before the request is sent.
		page++;
		getPage(false);
	}

	/**
	 * Listeners hear every reply (the list screen stops its refresh there); the list changes only
	 * on ret 0.
	 */
	private void getPage(final boolean first) {
		String url = ProtocolConst.COLLECT_LIST;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// BaseModel.callback runs before the list changes or listeners hear anything.
				BelraRia_CollectListModel.this.callback(url, jo, status);
				try {
					if (jo != null && jo.optInt("ret") == 0) {
						JSONObject dataJson = jo.optJSONObject("data");
						JSONArray array = dataJson.optJSONArray("seller_list");
						// The list is cleared only once a ret 0 reply is in hand, so a failed
						// refresh keeps the old rows.
						if (first) {
							fav_shanghu.clear();
						}
						// A missing seller_list adds nothing, but hasNext is still worked out.
						for (int i = 0; array != null && i < array.length(); i++) {
							fav_shanghu.add(SHANGHU.fromJson(array.getJSONObject(i)));
						}
						// Compares the server's total with the rows held. With seller_count 45,
						// two pages (40 rows) give true and a third (45 rows) gives false.
						hasNext = dataJson.optInt("seller_count") > fav_shanghu.size();
					}
					// Listeners run for every reply, even a null one, after the list is updated.
					BelraRia_CollectListModel.this.OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("p", page);
		params.put("ps", pagesize);
		cb.url(url).type(JSONObject.class).params(params).method(Constants.METHOD_GET);
		aq.ajax(cb);
	}

	public void collectAdd(int seller_id) {
		collect(ProtocolConst.COLLECT_ADD, seller_id);
	}

	public void collectDelete(int seller_id) {
		collect(ProtocolConst.COLLECT_DELETE, seller_id);
	}

	/** Callers toast success on any notification, so only ret 0 is passed on. */
	private void collect(String url, int seller_id) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				BelraRia_CollectListModel.this.callback(url, jo, status);
				try {
					// Anything other than ret 0, or no reply, is dropped silently.
					if (jo != null && jo.optInt("ret") == 0) {
						BelraRia_CollectListModel.this.OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("seller_id", seller_id);
		cb.url(url).type(JSONObject.class).params(params).method(Constants.METHOD_POST);
		aq.ajax(cb);
	}
}
