/*
 * Parses an order from a server response. fromJson unwraps the "data" object, fills the order's
 * flat fields from its "order_info" child through getDataFromJson, then adds totals, the
 * "order_goods" list and an optional "comment". getDataFromJson also serves getIssueList, which
 * builds one order per element of the "issue" array. Missing keys leave the JSON defaults: "" for
 * strings, 0 for numbers; amounts and prices are kept as the strings received.
 */
package com.quabetix.belraria.protocol;

import com.belraria.framework.orm.activeandroid.Model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BELRARIA_ORDER extends Model implements Serializable {
	public String avatar;
	public String seller_img;
	public String brand_img;
	public String brand_name;
	public String series_name;
	public long appointment_time;
	public String seller_name;
	public long add_time;
	public long paid_time;
	public long order_id;
	public String mobile;
	public int pay_select;
	public String pay_tran_id;
	public String paid_amount;
	public String pay_type;
	public String order_amount;
	public String discount_amount;
	public int pay_status;
	public String pay_amount;
	public int is_comment;
	public int quote_num;
	public long issue_id;
	public long quote_id;
	public int seller_id;
	public int uid;
	public String goods_price;
	public String order_desc;
	public String desc;
	public int districtid;
	public String goods_name;
	public String district;
	public String province;
	public int goods_num;
	public int order_status;
	public int brand_id;
	public int series_id;
	/**
	 * Stays null unless the response carries a "comment" object; only fromJson sets it.
	 */
	public BELRARIA_COMMENTS comment;
	public String nickname;
	public String car_name;
	public int car_id;
	public int order_code;

	/**
	 * These three come from the "data" object itself, not from "order_info", and only fromJson
	 * fills them.
	 */
	public String money_sum;
	public int enable_score_money;
	public String enable_score;
	/**
	 * Created along with the order, so it is never null; fromJson appends to it and
	 * getDataFromJson leaves it empty.
	 */
	public ArrayList<SHANGHUDETAIL_GOODS_LIST> order_goods_list = new ArrayList<SHANGHUDETAIL_GOODS_LIST>();

	/**
	 * Reads only the flat order keys and never looks at nested goods or comments, so orders built
	 * here have an empty goods list and a null comment. The argument must not be null.
	 */
	public static BELRARIA_ORDER getDataFromJson(JSONObject order_infoJsonObject) {
		BELRARIA_ORDER tag = new BELRARIA_ORDER();

		tag.goods_price = order_infoJsonObject.optString("goods_price");
		tag.goods_name = order_infoJsonObject.optString("goods_name");
		tag.district = order_infoJsonObject.optString("district");
		tag.province = order_infoJsonObject.optString("province");
		tag.desc = order_infoJsonObject.optString("desc");
		tag.districtid = order_infoJsonObject.optInt("districtid");
		tag.order_code = order_infoJsonObject.optInt("order_code");
		tag.quote_num = order_infoJsonObject.optInt("quote_num");
		tag.quote_id = order_infoJsonObject.optLong("quote_id");
		tag.issue_id = order_infoJsonObject.optLong("issue_id");
		tag.seller_name = order_infoJsonObject.optString("seller_name");
		tag.pay_amount = order_infoJsonObject.optString("pay_amount");
		tag.nickname = order_infoJsonObject.optString("nickname");
		tag.avatar = order_infoJsonObject.optString("avatar");
		tag.discount_amount = order_infoJsonObject.optString("discount_amount");
		tag.order_amount = order_infoJsonObject.optString("order_amount");
		tag.pay_type = order_infoJsonObject.optString("pay_type");
		tag.paid_amount = order_infoJsonObject.optString("paid_amount");
		tag.mobile = order_infoJsonObject.optString("mobile");
		tag.pay_tran_id = order_infoJsonObject.optString("pay_tran_id");
		tag.order_id = order_infoJsonObject.optInt("order_id");
		tag.pay_select = order_infoJsonObject.optInt("pay_select");
		tag.add_time = order_infoJsonObject.optLong("add_time");
		tag.goods_num = order_infoJsonObject.optInt("goods_num");
		tag.seller_id = order_infoJsonObject.optInt("seller_id");
		tag.uid = order_infoJsonObject.optInt("uid");
		tag.paid_time = order_infoJsonObject.optLong("paid_time");
		tag.appointment_time = order_infoJsonObject.optLong("appointment_time");
		tag.order_desc = order_infoJsonObject.optString("order_desc");
		tag.car_name = order_infoJsonObject.optString("car_name");
		tag.seller_img = order_infoJsonObject.optString("seller_img");
		tag.series_name = order_infoJsonObject.optString("series_name");
		tag.brand_img = order_infoJsonObject.optString("brand_img");
		tag.brand_name = order_infoJsonObject.optString("brand_name");
		tag.car_id = order_infoJsonObject.optInt("car_id");
		tag.pay_status = order_infoJsonObject.optInt("pay_status");
		tag.is_comment = order_infoJsonObject.optInt("is_comment");
		tag.brand_id = order_infoJsonObject.optInt("brand_id");
		tag.series_id = order_infoJsonObject.optInt("series_id");
		tag.order_status = order_infoJsonObject.optInt("order_status");

		return tag;
	}

	/**
	 * Example: {"data":{"order_info":{"order_id":7},"order_goods":[{},{}],"money_sum":"12.5"}}
	 * yields order_id 7, money_sum "12.5", two goods entries and a null comment. With no "data"
	 * key at all the result is a blank order with an empty list. The argument itself must not be
	 * null.
	 */
	public static BELRARIA_ORDER fromJson(JSONObject object) throws JSONException {
		JSONObject dataJsonObject = object.optJSONObject("data");
		JSONObject order_infoJsonObject = null;
		JSONArray jsonArray = null;
		JSONObject commentJson=null;
		if (dataJsonObject != null) {
			order_infoJsonObject = dataJsonObject.optJSONObject("order_info");
			jsonArray = dataJsonObject.optJSONArray("order_goods");
			commentJson=dataJsonObject.optJSONObject("comment");
		}
		// If "data" or "order_info" is absent, the order keeps its empty defaults.
		BELRARIA_ORDER tag = order_infoJsonObject == null ? new BELRARIA_ORDER() : getDataFromJson(order_infoJsonObject);
		// Totals are applied even when "order_info" was missing, as long as "data" exists.
		if (dataJsonObject != null) {
			tag.money_sum = dataJsonObject.optString("money_sum");
			tag.enable_score_money = dataJsonObject.optInt("enable_score_money");
			tag.enable_score = dataJsonObject.optString("enable_score");
		}
		if (jsonArray != null) {
			// Elements go to SHANGHUDETAIL_GOODS_LIST.fromJson in array order. optJSONObject gives
			// null for an element that is not an object, and that null is passed on.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonData = jsonArray.optJSONObject(i);
				SHANGHUDETAIL_GOODS_LIST item = SHANGHUDETAIL_GOODS_LIST
						.fromJson(jsonData);
				tag.order_goods_list.add(item);
			}
		}
		if(commentJson!=null){
			tag.comment=BELRARIA_COMMENTS.getDataFromJson(commentJson);
		}
		return tag;
	}

	/**
	 * Requires a "data" object in the response, and each "issue" element must be a JSON object.
	 * When the "issue" array is missing the method returns an empty list, never null. Elements are
	 * parsed with getDataFromJson, so issue orders carry only the flat fields.
	 */
	public static ArrayList<BELRARIA_ORDER> getIssueList(JSONObject object) {
		ArrayList<BELRARIA_ORDER> issueList = new ArrayList<BELRARIA_ORDER>();
		JSONObject dataObject = object.optJSONObject("data");
		JSONArray array = dataObject.optJSONArray("issue");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				BELRARIA_ORDER tag = getDataFromJson(array.optJSONObject(i));
				issueList.add(tag);
			}
			return issueList;
		} else {

			return issueList;

		}
	}
}
