package com.quabetix.belraria.model;

/**
 * Relative urls of the backend; BeeQuery puts the base url (R.string.api_base_url) in front.
 * Replies are told apart with url.endsWith(...), so no value ends with another one that the same
 * listener checks. AREALIST and ORDRDETAIL take an id after them.
 */
public class ProtocolConst {
	public static final String SIGNIN = "user/signin";
	public static final String USERINFO = "user/info";
	public static final String UPDATEUSER = "user/update";
	public static final String REFUND = "user/refund";
	public static final String SENDCODE = "user/send_code";
	public static final String CHECKCODE_REGISTER = "user/register_code_check";
	public static final String REGISTER = "user/register";
	/**
	 * Used for both changing and resetting the password.
	 */
	public static final String CHANGEPW = "user/password";
	public static final String FEEDBACK = "feedback/add";

	public static final String CITYLIST = "region/cities";
	/**
	 * The district id is appended, e.g. AREALIST + 12 gives "region/districts/12".
	 */
	public static final String AREALIST = "region/districts/";

	public static final String CARBRAND = "car/brands";
	public static final String CARTYPE = "car/series";
	public static final String CARLIST = "car/models";
	public static final String BINDCAR = "car/bind";
	public static final String UNBINDCAR = "car/unbind";
	public static final String CARINFO = "car/mine";
	public static final String CARUPDATE = "car/update";

	public static final String COMMENT_ADD = "comment/add";
	public static final String COMMENTS = "comment/list";

	/**
	 * Several values end in "list"; the prefixes keep them from ending with one another.
	 */
	public static final String ORDRLIST = "order/list";
	/**
	 * The order id is appended directly after the slash.
	 */
	public static final String ORDRDETAIL = "order/detail/";
	public static final String COMMIT_ORDER = "order/create";

	public static final String ADD_MONEY = "pay/recharge";
	public static final String ALIPAY_REQUARE = "pay/alipay";
	public static final String WEIXINPAGE = "pay/weixin";
	public static final String CASH_REQ = "pay/cash";
	public static final String SCORE = "score/list";

	public static final String SELLERDETAIL = "seller/detail";
	public static final String HOTSELLER = "seller/list";
	public static final String ALBUM = "seller/album";
	public static final String COLLECT_ADD = "favorite/add";
	public static final String COLLECT_DELETE = "favorite/delete";
	public static final String COLLECT_LIST = "favorite/list";

	// Web pages, shown in WebViewActivity (relative to the base url).
	public static final String CREDITRULE = "page/credit_rule";
	public static final String USERAGREEMENT = "page/agreement";
}
