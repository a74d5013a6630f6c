/*
 * Shows a finished order's details read-only, and either offers a top-bar button to submit a
 * review or displays the existing review. As on the active-order screen, onResume reads order_id
 * from the Intent and requests the detail, and OnMessageResponse calls updateUi only for the
 * matching detail response. updateUi fills the header rows, pay label, footer totals and goods
 * list from orderModel.order. It also uses is_comment to choose between the review button and the
 * review panel. This screen has no cancel or pay action, and the order-code row stays hidden.
 */
package com.quabetix.belraria.activity.mykaracitvity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.umeng.analytics.MobclickAgent;
import com.quabetix.BeeFramework.Utils.DateUtil;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.belraria.R;
import com.quabetix.belraria.adapter.BelraRia_Reserve_After_listView_Adapter;
import com.quabetix.belraria.component.RegularListView;
import com.quabetix.belraria.component.ordertable.TableLine;
import com.quabetix.belraria.model.Belraria_OrderModel;
import com.quabetix.belraria.model.ProtocolConst;
import com.quabetix.belraria.protocol.BELRARIA_COMMENTS;
import com.quabetix.belraria.protocol.BELRARIA_ORDER;
import com.quabetix.belraria.protocol.SHANGHUDETAIL_GOODS_LIST;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BelraRia_OrderFinishDetail_Activity extends BaseActivity
		implements
			View.OnClickListener,
			BusinessResponse {

	private TextView title;
	private ImageView top_view_right;
	private LinearLayout back;
	private View right_layout;

	private Belraria_OrderModel orderModel;
	private long order_id;

	private RegularListView mListView;
	private BelraRia_Reserve_After_listView_Adapter belraRia_adapter;

	private LayoutInflater infalter;

	TableLine line_shanghu, line_code, line_car, line_time, line_state;

	private TextView payStatus;
	private TextView txt_top_right;
	private TextView sum;
	private TextView time;

	/**
	 * The review panel's views are looked up in initApprise and filled from
	 * orderModel.order.comment.
	 */
	private View layout_apprise;
	TextView txt_apprise;
	RatingBar ratingbar_star;

	@Override
	 protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.mk_orderdetial_finish);
	infalter = LayoutInflater.from(this);

	orderModel = new Belraria_OrderModel(this);

	orderModel.addResponseListener(this);
	initTop();
	initHeaderAndBottom();

	// Must run before any detail response, since updateUi uses layout_apprise, txt_apprise and
	// ratingbar_star.
	initApprise();

	}

	private void initApprise() {
	layout_apprise = findViewById(R.id.layout_apprise);
	txt_apprise = (TextView) findViewById(R.id.txt_apprise);
	ratingbar_star = (RatingBar) findViewById(R.id.ratingbar_star);
	}

	public void initTop() {
	back = (LinearLayout) findViewById(R.id.topview_left_layout);
	right_layout = findViewById(R.id.topview_right_layout);
	top_view_right = (ImageView) findViewById(R.id.top_view_right);
	top_view_right.setVisibility(View.GONE);
	txt_top_right = (TextView) findViewById(R.id.belraria_collection_text);
	txt_top_right.setText("评价");
	txt_top_right.setVisibility(View.VISIBLE);
	title = (TextView) findViewById(R.id.belraria_top_text);
	title.setText("订单详情");

	// Here the listener is on the text itself rather than the right-hand area, so onClick matches
	// R.id.belraria_collection_text.
	txt_top_right.setOnClickListener(this);
	}

	/**
	 * 
	 * 获取 订单状态
	 */
	private String getOrderstate(BELRARIA_ORDER order) {
	// order_status 0 为未提交 1为提交待商家确认 2为商家已确认

	// is_comment 0 未评论 1已评论

	String orderstate = "";
	// Same mapping as the active-order screen: any status outside 0 to 3, or status 3 with an
	// unknown is_comment, gives an empty string.
	if (order.order_status == 3) {
		if (order.is_comment == 0) {
			orderstate = "未评价";
		} else if (order.is_comment == 1) {
			orderstate = "已评价";
		}
	} else if (order.order_status == 0) {
		orderstate = "未提交";

	} else if (order.order_status == 1) {
		orderstate = "待商家确认";
	} else if (order.order_status == 2) {
		orderstate = "商家已确认";
	}
	return orderstate;
	}

	public void initHeaderAndBottom() {
	View headerView = infalter.inflate(R.layout.mk_orderdetail_header,
			null);

	line_shanghu = (TableLine) headerView.findViewById(R.id.line_shanghu);

	line_code = (TableLine) headerView.findViewById(R.id.line_code);
	line_code.setVisibility(View.GONE);
	line_car = (TableLine) headerView.findViewById(R.id.line_car);
	line_time = (TableLine) headerView.findViewById(R.id.line_time);
	line_state = (TableLine) headerView.findViewById(R.id.line_state);

	View bottomView = infalter.inflate(R.layout.mk_orderdetil_bottom, null);
	payStatus = (TextView) bottomView.findViewById(R.id.txt_payStyle);
	sum = (TextView) bottomView.findViewById(R.id.reserve_after_sum);
	time = (TextView) bottomView.findViewById(R.id.reserve_after_time);

	mListView = (RegularListView) findViewById(R.id.reserve_after_listview);
	mListView.addHeaderView(headerView);
	mListView.addFooterView(bottomView);

	back.setOnClickListener(this);
	}

	private void updateUi() {
	if (orderModel.order != null) {

		line_code.setVisibility(View.GONE);
		// 未评论时显示评价按钮，已评论时显示评论内容
		if (orderModel.order.is_comment == 0) {
			txt_top_right.setVisibility(View.VISIBLE);
			layout_apprise.setVisibility(View.GONE);
		} else if (orderModel.order.is_comment == 1) {// 1为 已评论

			// INVISIBLE hides the button but keeps its space in the top bar. Clicks are also
			// turned off, so a reviewed order cannot be reviewed again from here.
			txt_top_right.setVisibility(View.INVISIBLE);
			layout_apprise.setVisibility(View.VISIBLE);
			txt_top_right.setClickable(false);
			BELRARIA_COMMENTS comments = orderModel.order.comment;

			// When comment is null the panel is still shown, but its text and rating are left as
			// they were.
			if (comments != null) {

				txt_apprise.setText(comments.comment_content);

				// comment_type is treated as a score out of 10 and scaled to the bar's star count.
				// Holding it as a double avoids integer division; for example 8 with 5 stars gives
				// 8 / 10 * 5 = 4.0.
				double rating = comments.comment_type;

				float stars = (float) (rating / 10 * ratingbar_star
						.getNumStars());
				ratingbar_star.setRating(stars);

			}
		}

		line_shanghu.setTabValue(orderModel.order.seller_name);
		// appointment_time is read as seconds and multiplied by 1000L into milliseconds before
		// formatting.
		line_time.setTabValue(DateUtil
				.getDateString(orderModel.order.appointment_time * 1000L)
				+ "  "
				+ DateUtil.getTimeString(orderModel.order.appointment_time
						* 1000L));
		line_car.setTabValue(orderModel.order.brand_name);
		line_state.setTabValue(getOrderstate(orderModel.order));
		initPaystate();

		// Same totals as the active screen: price times goods_num (0 counted as 1) to two
		// decimals, and summed server_time divided by 60 to one decimal.
		sum.setText(String.format("%.2f%s",
				calculate(orderModel.order.order_goods_list), "元"));
		time.setText(String.format("%.1f%s",
				calculateTime(orderModel.order.order_goods_list), "小时"));

		setAdapter();

	}

	}

	/**
	 * 设置 list
	 * */
	private void setAdapter() {
	// The first response creates the adapter over order_goods_list, and later ones only notify it.
	if (belraRia_adapter != null && mListView.getAdapter() != null) {
		belraRia_adapter.notifyDataSetChanged();
	} else {
		belraRia_adapter = new BelraRia_Reserve_After_listView_Adapter(
				BelraRia_OrderFinishDetail_Activity.this,
				orderModel.order.order_goods_list);
		mListView.setAdapter(belraRia_adapter);
	}
	}

	/**
	 * 付款 情况 pay_status pay_select
	 * 
	 * */
	private void initPaystate() {
	// pay_select 1 为到店支付

	String payStatusString = "";
	// Labels only: this screen has no pay button, so the unpaid case shows text alone.
	if (orderModel.order.pay_status == 1 && orderModel.order.pay_select == 1) {
		payStatusString = "到店支付";
	} else if (orderModel.order.pay_status == 1
			&& orderModel.order.pay_select != 1) {
		payStatusString = "未支付";

	} else if (orderModel.order.pay_status == 2) {
		payStatusString = "已支付";
	}

	payStatus.setText(payStatusString);
	}

	/**
	 * 计算总费用
	 * */
	private double calculate(ArrayList<SHANGHUDETAIL_GOODS_LIST> mList) {

	double sum = 0;
	int num = 0;
	for (int i = 0; i < mList.size(); i++) {
		num = mList.get(i).goods_num == 0 ? 1 : mList.get(i).goods_num;
		sum += Double.parseDouble(mList.get(i).goods_price) * num;
	}
	return sum;
	}

	/**
	 * 计算时间
	 * */
	private double calculateTime(ArrayList<SHANGHUDETAIL_GOODS_LIST> mList) {
	double sum = 0;
	for (int i = 0; i < mList.size(); i++) {
		sum += mList.get(i).server_time;
	}
	return sum / 60d;
	}

	@Override
	public void onClick(View v) {
	switch (v.getId()) {
		case R.id.topview_left_layout :
			finish();
			break;
		case R.id.belraria_collection_text :
			// Opens the review form with the order. On return, onResume re-fetches so updateUi can
			// switch to the stored review.
			Intent intent = new Intent(BelraRia_OrderFinishDetail_Activity.this,
					BelraRia_Apprise_CommitActivity.class);
			intent.putExtra("order", orderModel.order);
			startActivity(intent);
			break;
		default :
			break;
	}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
		throws JSONException {
	// The loading indicator is cleared on every response before ret is checked.
	loadResult();

	if (null == jo || jo.optInt("ret") != 0) {
		if (jo != null) {
			showToast(jo.optString("msg"));
		}
		return;
	}
	// Only the detail response for the current order_id updates the screen, and the order/delete
	// branch takes no action.
	if (url.endsWith(ProtocolConst.ORDRDETAIL + order_id)) {

		updateUi();

	} else if (url.endsWith("order/delete")) {
	}
	}

	@Override
	public void onResume() {
	super.onResume();
	try {

		// The id is re-read and the detail re-requested on each resume. Exceptions are only
		// printed.
		order_id = getIntent().getLongExtra("order_id", -1);

		getOrderDetail();

		MobclickAgent.onResume(this);
		MobclickAgent.onEvent(this, "order_detail");
	} catch (Exception e) {
		e.printStackTrace();
	}

	}

	public void getOrderDetail() {
	orderModel.getOrderDetail(order_id);
	loading("订单详情");
	}

	@Override
	public void networkRetry() {
	// Retries the detail request for the stored order_id.
	getOrderDetail();

	}

	@Override
	public void onPause() {
	super.onPause();
	MobclickAgent.onPause(this);
	}
}
