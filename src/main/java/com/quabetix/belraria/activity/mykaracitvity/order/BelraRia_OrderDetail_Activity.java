/*
 * Shows one order's details and lets the user cancel it or go to payment. onCreate builds the
 * model, the top bar and the list's header and footer. onResume reads order_id from the launching
 * Intent and asks the model for the detail. OnMessageResponse fills the rows, pay label, totals
 * and goods list once the matching response arrives. Cancelling goes through a confirmation
 * dialog, and the delete response returns RESULT_OK with the order_id to the caller. Every view
 * update reads orderModel.order, so it runs only after a successful detail response.
 */
package com.quabetix.belraria.activity.mykaracitvity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.umeng.analytics.MobclickAgent;
import com.quabetix.BeeFramework.Utils.DateUtil;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.MyDialog;
import com.quabetix.belraria.R;
import com.quabetix.belraria.activity.mykaracitvity.pay.BelraRia_Pay_OnlineActivity;
import com.quabetix.belraria.adapter.BelraRia_Reserve_After_listView_Adapter;
import com.quabetix.belraria.component.RegularListView;
import com.quabetix.belraria.component.ordertable.TableLine;
import com.quabetix.belraria.model.Belraria_OrderModel;
import com.quabetix.belraria.model.ProtocolConst;
import com.quabetix.belraria.model.UserInfoModel;
import com.quabetix.belraria.protocol.BELRARIA_ORDER;
import com.quabetix.belraria.protocol.SHANGHUDETAIL_GOODS_LIST;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BelraRia_OrderDetail_Activity extends BaseActivity
		implements
			View.OnClickListener,
			BusinessResponse {

	private TextView title;
	private LinearLayout back;
	private View right_layout;
	private TextView txt_top_right;
	private ImageView top_view_right;
	private Button bt_payOnlie;
	private View layout_payStyle;
	private RegularListView mListView;
	private LayoutInflater infalter;

	private TextView sum;
	private TextView time;

	private TextView payStatus;
	private Button btPayOnline;

	private Belraria_OrderModel orderModel;
	private UserInfoModel userInfoModel;
	private BelraRia_Reserve_After_listView_Adapter belraRia_adapter;
	/**
	 * Read from the launching Intent on each onResume, and -1 when the extra is absent. It is used
	 * to request the detail, to match its response URL and as the id sent for deletion.
	 */
	private long order_id;
	private boolean isComeFormOrder = false;

	TableLine line_shanghu, line_code, line_car, line_time, line_state;
	private TextView belraria_shuoming;
	private MyDialog deleteDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.belraria_reserve_after_view);
		infalter = LayoutInflater.from(this);

		orderModel = new Belraria_OrderModel(this);

		// Registration must come before the first request in onResume so the responses reach
		// OnMessageResponse.
		orderModel.addResponseListener(this);
		initTop();
		initHeaderAndBottom();
	}

	public void initTop() {
		back = (LinearLayout) findViewById(R.id.topview_left_layout);
		right_layout = findViewById(R.id.topview_right_layout);
		top_view_right = (ImageView) findViewById(R.id.top_view_right);
		top_view_right.setVisibility(View.GONE);
		txt_top_right = (TextView) findViewById(R.id.belraria_collection_text);
		txt_top_right.setText("取消");
		txt_top_right.setVisibility(View.VISIBLE);
		title = (TextView) findViewById(R.id.belraria_top_text);
		title.setText("订单详情");

		// The whole right-hand area, not just its text, opens the cancel confirmation dialog.
		right_layout.setOnClickListener(this);
	}

	/**
	 * 
	 * 获取 订单状态
	 */
	private String getOrderstate(BELRARIA_ORDER order) {
		// order_status 0 为未提交 1为提交待商家确认 2为商家已确认

		// is_comment 0 未评论 1已评论

		String orderstate = "";
		// Status 3 is labelled by is_comment alone. Status 3 with any other is_comment value, or a
		// status outside 0 to 3, yields an empty string.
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
		line_car = (TableLine) headerView.findViewById(R.id.line_car);
		line_time = (TableLine) headerView.findViewById(R.id.line_time);
		line_state = (TableLine) headerView.findViewById(R.id.line_state);

		View bottomView = infalter.inflate(R.layout.mk_orderdetil_bottom, null);
		layout_payStyle = bottomView.findViewById(R.id.layout_payStyle);
		payStatus = (TextView) bottomView.findViewById(R.id.txt_payStyle);
		// Unlike the other bottom views, the pay button is looked up in the activity layout, not
		// in the inflated footer. It starts hidden until initPaystate shows it.
		bt_payOnlie = (Button) findViewById(R.id.reserve_after_commitOrder);
		bt_payOnlie.setText("付款");
		bt_payOnlie.setVisibility(View.GONE);
		sum = (TextView) bottomView.findViewById(R.id.reserve_after_sum);
		time = (TextView) bottomView.findViewById(R.id.reserve_after_time);

		belraria_shuoming = (TextView) findViewById(R.id.belraria_shuoming);
		belraria_shuoming.setVisibility(View.GONE);

		mListView = (RegularListView) findViewById(R.id.reserve_after_listview);
		// The header and footer are attached once, at creation, before setAdapter runs from
		// setData.
		mListView.addHeaderView(headerView);
		mListView.addFooterView(bottomView);

		back.setOnClickListener(this);

		bt_payOnlie.setOnClickListener(this);

		// The dialog is built once and reused. Its buttons share this activity's onClick, which
		// tells them apart by view id.
		deleteDialog = new MyDialog(BelraRia_OrderDetail_Activity.this, "订单",
				"已抵扣积分不予返还，确定取消订单吗？");
		deleteDialog.negative.setOnClickListener(this);
		deleteDialog.positive.setOnClickListener(this);
	}

	/**
	 * 设置 数据
	 * */
	private void setData() {
		if (orderModel.order != null) {

			line_code.setVisibility(View.VISIBLE);
			layout_payStyle.setVisibility(View.VISIBLE);
			// An order_code of 0 is treated as not yet assigned, so placeholder text is shown
			// instead.
			if (orderModel.order.order_code != 0) {

				line_code.setTabValue("" + orderModel.order.order_code);
			} else {
				line_code.setTabValue("(等待商户确认)");

			}

			line_shanghu.setTabValue(orderModel.order.seller_name);
			// appointment_time is read as seconds and multiplied by 1000L into milliseconds for
			// DateUtil. The L keeps the product in long arithmetic.
			line_time.setTabValue(DateUtil
					.getDateString(orderModel.order.appointment_time * 1000L)
					+ "  "
					+ DateUtil.getTimeString(orderModel.order.appointment_time
							* 1000L));
			line_car.setTabValue(orderModel.order.brand_name);
			line_state.setTabValue(getOrderstate(orderModel.order));
			initPaystate();

			// Example: items priced "12.5" (goods_num 0, counted as 1) and "10" (goods_num 3) give
			// 12.5 + 30 = 42.5, shown as "42.50元".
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
		// The first detail response creates the adapter over order_goods_list. Later responses
		// only notify the existing adapter, which keeps the list object it was created with.
		if (belraRia_adapter != null && mListView.getAdapter() != null) {
			belraRia_adapter.notifyDataSetChanged();
		} else {
			belraRia_adapter = new BelraRia_Reserve_After_listView_Adapter(
					BelraRia_OrderDetail_Activity.this,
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
		// The pay button is only shown for an unpaid order not chosen for in-store payment; it is
		// hidden again when a later response (after payment) reports the order otherwise.
		bt_payOnlie.setVisibility(View.GONE);
		// pay_status 1 with pay_select 1 is pay-in-store. pay_status 1 with any other pay_select
		// is unpaid and shows the button. pay_status 2 is paid, and any other value leaves the
		// label empty.
		if (orderModel.order.pay_status == 1 && orderModel.order.pay_select == 1) {
			payStatusString = "到店支付";
		} else if (orderModel.order.pay_status == 1
				&& orderModel.order.pay_select != 1) {
			payStatusString = "未支付";
			bt_payOnlie.setVisibility(View.VISIBLE);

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
			// A goods_num of 0 counts as one unit. goods_price is a string parsed for each item,
			// so a non-numeric price throws NumberFormatException.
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
		// server_time values are summed and divided by 60 for the hours label; for example 30 and
		// 60 give 90 / 60 = 1.5, shown as "1.5小时".
		return sum / 60d;
	}

	
	@Override 
	public void onClick(View v) {
		switch (v.getId()) {
		 
		// R.id.yes sends the delete request and only closes the dialog. The activity stays open
		// until the delete response arrives.
		case R.id.yes:
			orderModel.deleteOrder(order_id);
			deleteDialog.dismiss();
			break;
		case R.id.no:
			deleteDialog.dismiss();
			break;
		case R.id.topview_left_layout:
			finish();
			break;
		case R.id.topview_right_layout:
			deleteDialog.show();
			break;
		case R.id.reserve_after_commitOrder:
			// The whole order object goes to the payment screen. When this activity resumes,
			// onResume re-fetches the detail, so the pay label and button reflect the new state.
			Intent intent = new Intent(BelraRia_OrderDetail_Activity.this,
					BelraRia_Pay_OnlineActivity.class);
			intent.putExtra("order", orderModel.order);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// The loading indicator is cleared first so it ends on every response, failures included.
		loadResult();

		// A missing body or a non-zero ret ends handling, and the server's msg is shown whenever a
		// body exists.
		if (null == jo || jo.optInt("ret") != 0) {
			if (jo != null) {
				showToast(jo.optString("msg"));
			}
			return;
		}
		// Matching the suffix with the current order_id ignores detail responses for other ids.
		if (url.endsWith(ProtocolConst.ORDRDETAIL + order_id)) {

			setData();

		} else if (url.endsWith("order/delete")) {

			// The caller receives RESULT_OK plus the deleted order_id before this screen closes.
			Intent intent = new Intent();
			intent.putExtra("order_id", order_id);
			setResult(RESULT_OK, intent);

			finish();
		}
	}

	public void CloseKeyBoard() {
	}

	@Override
	public void onResume() {
		super.onResume();
		try {

			// The id is re-read and the detail re-requested on every resume, not only the first.
			// Any exception here is only printed.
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
		// Reissues the same detail request with the stored order_id.
		getOrderDetail();

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
