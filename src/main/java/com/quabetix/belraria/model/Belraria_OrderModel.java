/*
 * Wraps the order, payment and reminder endpoints of a remote API in asynchronous requests sent
 * through the inherited aq object. Each method builds a parameter map, attaches a BeeCallback and
 * sends the request. When the JSON reply arrives, the callback first passes it to the base model's
 * callback. It then parses what it needs into the public fields orders, order, reStatus or
 * weixinreq, and only then calls OnMessageResponse, so listeners read fields that are already
 * updated. The order list is paged: getOrder resets the page and refills orders, and getMoreOrder
 * then appends later pages, while the two top-up methods chain two requests to turn a newly
 * created order id into a payment request.
 */
package com.quabetix.belraria.model;

import android.app.ProgressDialog;
import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.Constants;
import com.quabetix.BeeFramework.model.BaseModel;
import com.quabetix.BeeFramework.model.BeeCallback;
import com.quabetix.BeeFramework.view.ToastView;
import com.quabetix.belraria.protocol.BELRARIA_ORDER;
import com.quabetix.belraria.protocol.STATUS;
import com.quabetix.belraria.protocol.WEIXINREQ;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Belraria_OrderModel extends BaseModel {

	private Context context;
	/**
	 * Shared order list: getOrder replaces its contents, getMoreOrder appends to it, and listeners
	 * read it after they are notified.
	 */
	public ArrayList<BELRARIA_ORDER> orders = new ArrayList<BELRARIA_ORDER>();
	/**
	 * Single order most recently parsed by getOrderDetail or commitOrder.
	 */
	public BELRARIA_ORDER order;
	/**
	 * Status parsed from the latest reply of commitOrder, the payment calls, remind or
	 * getCash_Pay; listeners check its ret and msg.
	 */
	public STATUS reStatus;
	public WEIXINREQ weixinreq;
	/**
	 * Number of the last list page requested; it starts at 1 and is changed only by getOrder and
	 * getMoreOrder.
	 */
	public int page = 1; 
	/**
	 * Page size, sent as the ps parameter on every list request.
	 */
	public int pageCount = 10; 
	/**
	 * True while fewer orders are held than the server's order_count. For example, 10 held of 25
	 * gives true, and after two more pages of 10 and 5 the total of 25 makes it false.
	 */
	public boolean hasNext = false;

	public Belraria_OrderModel(Context context) {
		super(context);
		this.context = context;
	}

	/*
	 * 获取首页订单
	 */
	public void getOrder(int finish) {
		String url = ProtocolConst.ORDRLIST;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				Belraria_OrderModel.this.callback(url, jo, status);
				// A null reply becomes -1, so it skips the success branch and listeners are not
				// notified.
				int ret = jo == null ? -1 : jo.optInt("ret");
				JSONArray dataArray;
				BELRARIA_ORDER order;
				try {
					if (ret == 0) {
						// The list is cleared only on success, so a failed refresh leaves the
						// previous orders in place.
						orders.clear();
						JSONObject dataJson = jo.optJSONObject("data");

						dataArray = dataJson.optJSONArray("order_list");
						for (int i = 0; i < dataArray.length(); i++) {
							order = BELRARIA_ORDER.getDataFromJson(dataArray.getJSONObject(i));
							orders.add(order);
						}
						hasNext = orders.size() < dataJson
								.optInt("order_count");
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("finish", finish);
		// Resetting to 1 here means the next getMoreOrder sends p=2.
		page = 1;
		params.put("p", page);
		params.put("ps", pageCount);
		cb.url(url).type(JSONObject.class).params(params).method(Constants.METHOD_GET);
		aq.ajax(cb);
	}

	/*
	 * 获取更多数据
	 */
	public void getMoreOrder(int finish) {
		String url = ProtocolConst.ORDRLIST;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				Belraria_OrderModel.this.callback(url, jo, status);
				int ret = jo == null ? -1 : jo.optInt("ret");
				JSONArray dataArray;
				BELRARIA_ORDER order;
				try {
					if (ret == 0) {

						JSONObject dataJson = jo.optJSONObject("data");

						dataArray = dataJson.optJSONArray("order_list");
						for (int i = 0; i < dataArray.length(); i++) {
							order = BELRARIA_ORDER.getDataFromJson(dataArray.getJSONObject(i));
							// Items are appended, so hasNext compares the running total, not the
							// size of this page, against order_count.
							orders.add(order);
						}
						hasNext = orders.size() < dataJson
								.optInt("order_count");
						OnMessageResponse(url, jo, status);
					} else {
						// the page did not come, so the next try asks for it again
						page--;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("finish", finish);
		// The page counter advances before the request is sent and is rolled back if the request
		// fails.
		params.put("p", ++page);
		params.put("ps", pageCount);
		cb.url(url).type(JSONObject.class).params(params).method(Constants.METHOD_GET);
		aq.ajax(cb);
	}

	// 获取单个订单
	public void getOrderDetail(long order_id) {

		// The order id is joined to the detail path instead of being sent as a parameter; for
		// example, id 42 gives ORDRDETAIL followed by 42.
		String url = ProtocolConst.ORDRDETAIL + order_id;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				Belraria_OrderModel.this.callback(url, jo, status);
				int ret = jo == null ? -1 : jo.optInt("ret");
				// On a nonzero ret the previous order stays and listeners hear nothing.
				if (ret == 0) {
					try {
						order = BELRARIA_ORDER.fromJson(jo);
						OnMessageResponse(url, jo, status);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		cb.url(url).type(JSONObject.class).method(Constants.METHOD_GET);
		aq.ajax(cb);
	}

	/*
	 * 订单添加
	 */
	public void commitOrder(String goods_ids, int bind_id,
			long appointment_time, String order_desc) {
		String url = ProtocolConst.COMMIT_ORDER;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				Belraria_OrderModel.this.callback(url, jo, status);

				try {
					// The status is parsed before the ret check, so reStatus also holds the
					// server's message when the order is refused.
					reStatus = STATUS.fromJson(jo);
					if (reStatus.ret == 0) {
						order = BELRARIA_ORDER.fromJson(jo);
						OnMessageResponse(url, jo, status);
					} else {
						// A refused order shows only as a toast with the server's msg;
						// OnMessageResponse is not called, so listeners are not told of it.
						new ToastView(mContext, reStatus.msg).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("goods_ids", goods_ids);
		params.put("bind_id", bind_id);
		params.put("appointment_time", appointment_time);
		params.put("order_desc", order_desc);

		cb.url(url).type(JSONObject.class).params(params).method(Constants.METHOD_POST);
		aq.ajax(cb);
	}

	public void deleteOrder(long order_id) {
		String url = "order/delete";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				Belraria_OrderModel.this.callback(url, jo, status);
				try {
					// The reply is passed on without parsing, so orders and order stay unchanged;
					// a listener that shows the list has to drop the entry or reload.
					OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("order_id", order_id);
		cb.url(url).type(JSONObject.class).params(params).method(Constants.METHOD_POST);
		aq.ajax(cb);

	}

	/**
	 * Starts an Alipay top-up in two steps: this request creates a recharge order for the given
	 * amount, and the reply's data.order_info.order_id is fed to getSignedPayString(long).
	 */
	public void getAddMoneyByALI(int money) {
		String url = ProtocolConst.ADD_MONEY;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				Belraria_OrderModel.this.callback(url, jo, status);

				try {
					STATUS responseStatus = STATUS.fromJson(jo);
					if (responseStatus != null && responseStatus.ret == 0) {
						JSONObject jsoorderjson = jo.optJSONObject("data");
						JSONObject orderinfojson = jsoorderjson
								.optJSONObject("order_info");
						long order_id = orderinfojson.optLong("order_id");
						// Listeners are not notified for this first reply; they hear only when the
						// second request returns, and not at all if the first step fails.
						getSignedPayString(order_id);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("money", money);
		cb.url(url).type(JSONObject.class).params(params).method(Constants.METHOD_GET);
		aq.ajax(cb);
	}

	/**
	 * Requests signed payment data for an existing order and shows a progress dialog while
	 * waiting; reStatus is set and the whole reply goes to listeners without a success check here.
	 */
	public void getSignedPayString(long orderid) {
		String url = ProtocolConst.ALIPAY_REQUARE;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				Belraria_OrderModel.this.callback(url, jo, status);
				try {
					reStatus = STATUS.fromJson(jo);
					OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Map<String, String> params = new HashMap<String, String>();
		params.put("order_id", String.valueOf(orderid));
		cb.url(url).type(JSONObject.class).params(params);
		ProgressDialog pd = new ProgressDialog(mContext);
		pd.setMessage("请稍后...");
		aq.progress(pd).ajax(cb);
	}

	/**
	 * Same request as the one-argument form, but it also sends the use_score and use_money values.
	 */
	public void getSignedPayString(long orderid, int use_score, int use_money) {
		String url = ProtocolConst.ALIPAY_REQUARE;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				Belraria_OrderModel.this.callback(url, jo, status);
				try {
					reStatus = STATUS.fromJson(jo);
					OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("order_id", orderid);
		params.put("use_score", use_score);
		params.put("use_money", use_money);
		cb.url(url).type(JSONObject.class).params(params);
		ProgressDialog pd = new ProgressDialog(mContext);
		pd.setMessage("请稍后...");
		aq.progress(pd).ajax(cb);
	}

	/**
	 * WeChat counterpart of getAddMoneyByALI: it makes the same order-creation request, and the
	 * returned order_id is passed to getWeiXinPayString(long).
	 */
	public void getAddMoneyByWX(int money) {

		String url = ProtocolConst.ADD_MONEY;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				Belraria_OrderModel.this.callback(url, jo, status);
				try {
					STATUS responseStatus = STATUS.fromJson(jo);
					if (responseStatus != null && responseStatus.ret == 0) {
						JSONObject jsoorderjson = jo.optJSONObject("data");
						JSONObject orderinfojson = jsoorderjson
								.optJSONObject("order_info");
						long order_id = orderinfojson.optLong("order_id");
						getWeiXinPayString(order_id);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("money", money);
		cb.url(url).type(JSONObject.class).params(params).method(Constants.METHOD_GET);
		aq.ajax(cb);

	}

	public void getWeiXinPayString(long orderid) {
		String url = ProtocolConst.WEIXINPAGE;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				Belraria_OrderModel.this.callback(url, jo, status);
				try {
					reStatus = STATUS.fromJson(jo);
					// weixinreq is replaced only on success, but listeners are notified either
					// way, so they must check reStatus.ret before using it.
					if (reStatus.ret == 0) {
						weixinreq = WEIXINREQ.formJson(jo);
					}
					OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("order_id", orderid);
		ProgressDialog pd = new ProgressDialog(mContext);
		pd.setMessage("请稍后...");
		cb.url(url).type(JSONObject.class).method(Constants.METHOD_GET).params(params);
		aq.progress(pd).ajax(cb);
	}

	/**
	 * Variant of the request above that also sends use_score and use_money.
	 */
	public void getWeiXinPayString(long orderid, int use_score, int use_money) {
		String url = ProtocolConst.WEIXINPAGE;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				Belraria_OrderModel.this.callback(url, jo, status);
				try {
					reStatus = STATUS.fromJson(jo);
					if (reStatus.ret == 0) {
						weixinreq = WEIXINREQ.formJson(jo);
					}
					OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("order_id", orderid);
		params.put("use_score", use_score);
		params.put("use_money", use_money);
		ProgressDialog pd = new ProgressDialog(mContext);
		pd.setMessage("请稍后...");
		cb.url(url).type(JSONObject.class).method(Constants.METHOD_GET).params(params);
		aq.progress(pd).ajax(cb);
	}

	/*
	 * 提醒商家处理订单
	 */
	public void remind(long order_id, int seller_id) {
		// Sends the order and seller ids to the reminder endpoint; the reply only updates reStatus
		// before listeners are notified.
		String url = "seller/remind";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				Belraria_OrderModel.this.callback(url, jo, status);
				try {
					reStatus = STATUS.fromJson(jo);
					OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("order_id", order_id);
		params.put("seller_id", seller_id);
		cb.url(url).type(JSONObject.class).method(Constants.METHOD_GET).params(params);
		aq.ajax(cb);
	}
	
	
	/**
	 * Requests cash payment for the given order; as with remind, only reStatus changes before
	 * notification.
	 */
	public void getCash_Pay(long order_id){
		String url = ProtocolConst.CASH_REQ;

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				Belraria_OrderModel.this.callback(url, jo, status);
				try {
					reStatus = STATUS.fromJson(jo);
					OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("order_id", order_id);
		cb.url(url).type(JSONObject.class).method(Constants.METHOD_GET).params(params);
		aq.ajax(cb);
	}

}
