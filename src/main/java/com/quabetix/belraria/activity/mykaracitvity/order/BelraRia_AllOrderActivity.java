/*
 * Shows one paged list of the user's orders, finished or unfinished according to the "isfinish"
 * intent extra, loaded through Belraria_OrderModel. Requests start in onRefresh and onLoadMore.
 * The model answers through OnMessageResponse, which stops the list's refresh and load-more
 * indicators, switches between the list and the empty-order layout, and turns paging on or off
 * from the model's hasNext flag. The adapter is built from orderModel.orders, and the in-place
 * edits in upDate and delOrder are followed by SetAdapter. Tapping an order opens a detail screen
 * for a result.
 */
package com.quabetix.belraria.activity.mykaracitvity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.belraria.framework.ui.view.listview.XListView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.MyListView;
import com.quabetix.belraria.CommenCodetConst;
import com.quabetix.belraria.R;
import com.quabetix.belraria.adapter.BelraRia_Order_listView_Adapter;
import com.quabetix.belraria.model.Belraria_OrderModel;
import com.quabetix.belraria.model.ProtocolConst;
import com.quabetix.belraria.protocol.BELRARIA_ORDER;

import org.json.JSONException;
import org.json.JSONObject;

public class BelraRia_AllOrderActivity extends BaseActivity
		implements View.OnClickListener, BusinessResponse, XListView.IXListViewListener {
	private LinearLayout back;
	private TextView deleteTxt;
	private ImageView rightIcon;
	private MyListView mListView;
	private BelraRia_Order_listView_Adapter belraRia_adapter;
	private FrameLayout rightLayout;
	private TextView title;
	/**
	 * Fixed once in onCreate; it picks the screen title, the argument passed to the model and the
	 * detail screen opened on tap.
	 */
	private boolean isfinish;
	private Belraria_OrderModel orderModel;
	private RelativeLayout not_order_layout;
	private boolean isApprise;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.belraria_all_order);

		// Defaults to false, so an intent without the extra shows unfinished orders.
		isfinish = getIntent().getBooleanExtra("isfinish", false);

		not_order_layout = (RelativeLayout) findViewById(R.id.not_order_layout);
		back = (LinearLayout) findViewById(R.id.topview_left_layout);
		title = (TextView) findViewById(R.id.belraria_top_text);

		rightIcon = (ImageView) findViewById(R.id.top_view_right);
		rightIcon.setOnClickListener(this);
		rightLayout = (FrameLayout) findViewById(R.id.topview_right_layout);
		deleteTxt = (TextView) findViewById(R.id.belraria_collection_text);
		deleteTxt.setText("凭证码?");
		rightLayout.setOnClickListener(this);

		back.setOnClickListener(this);
		mListView = (MyListView) findViewById(R.id.all_collection_listview);
		// The id 0 given here is not used by onRefresh or onLoadMore, which ignore their argument.
		mListView.setXListViewListener(this, 0);
		// Pull-up loading stays off until a reply reports that another page exists.
		mListView.setPullLoadEnable(false);
		mListView.setRefreshTime();

		orderModel = new Belraria_OrderModel(this);
		// Registers this screen so that model replies reach OnMessageResponse.
		orderModel.addResponseListener(this);

		setLinster();

		if (isfinish) {
			title.setText("已完成订单");
			loading("已完成订单");
		} else {
			title.setText("未完成订单");
			loading("未完成订单");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the first page on every resume, so returning from a detail screen shows current
		// data; a cancelled order is dropped in onActivityResult, as an empty reply leaves the list.
		onRefresh(0);
	}

	private void setLinster() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the list's first row is the pull-to-refresh header
				BELRARIA_ORDER orders = (BELRARIA_ORDER) belraRia_adapter.getItem(position - 1);
				// Read from the tapped order's is_comment field, where 1 means the order has been
				// commented on.
				isApprise = orders.is_comment == 1 ? true : false;
				// Finished orders open with request code ORDERAPPRISE and unfinished ones with
				// ORDERDETIAL; onActivityResult acts only on ORDERDETIAL.
				if (isfinish) {
					Intent orderintent = new Intent(BelraRia_AllOrderActivity.this,
							BelraRia_OrderFinishDetail_Activity.class);
					orderintent.putExtra("order_id", orders.order_id);
					startActivityForResult(orderintent, CommenCodetConst.ORDERAPPRISE);
				} else {

					Intent orderintent = new Intent(BelraRia_AllOrderActivity.this, BelraRia_OrderDetail_Activity.class);
					orderintent.putExtra("order_id", orders.order_id);
					startActivityForResult(orderintent, CommenCodetConst.ORDERDETIAL);
				}
			}
		});
	}

	public void SetAdapter() {
		// Reuses the adapter only when it exists and is still attached to the list; otherwise it
		// builds a new one over orderModel.orders and attaches it.
		if (belraRia_adapter != null && mListView.getAdapter() != null) {
			belraRia_adapter.notifyDataSetChanged();
		} else {
			belraRia_adapter = new BelraRia_Order_listView_Adapter(BelraRia_AllOrderActivity.this, orderModel.orders);
			mListView.setAdapter(belraRia_adapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topview_left_layout:
			finish();
			break;
		case R.id.topview_right_layout:
		case R.id.top_view_right:
			Intent intent = new Intent(BelraRia_AllOrderActivity.this, BelraRia_VerifyCodeActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// The reply is handled only when BaseActivity's loadResult, given the reply and the
		// current order count, returns true.
		if (loadResult(jo, orderModel.orders.size())) {
			if (url.endsWith(ProtocolConst.ORDRLIST)) {
				mListView.stopRefresh();
				mListView.setRefreshTime();
				mListView.stopLoadMore();
				// An empty order list after a reply hides the list and shows not_order_layout
				// instead.
				if (orderModel.orders.size() == 0) {
					not_order_layout.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				} else {
					mListView.setVisibility(View.VISIBLE);
					not_order_layout.setVisibility(View.GONE);
					if (orderModel.hasNext) {
						mListView.setPullLoadEnable(true);
					} else {
						mListView.setPullLoadEnable(false);
					}
					SetAdapter();
				}
			}
		}
	}

	@Override
	public void networkRetry() {
		onRefresh(0);
	}

	/**
	 * Sets is_comment to 1 on every order whose id matches, then redraws the list.
	 */
	private void upDate(long order_id) {
		for (int i = 0; i < orderModel.orders.size(); i++) {
			if (orderModel.orders.get(i).order_id == order_id) {
				orderModel.orders.get(i).is_comment = 1;
			}
		}
		SetAdapter();
	}

	/**
	 * Removes the order with the given id from the model's list in place, then redraws through
	 * SetAdapter.
	 */
	private void delOrder(long order_id) {
		for (int i = 0; i < orderModel.orders.size(); i++) {
			if (orderModel.orders.get(i).order_id == order_id) {
				orderModel.orders.remove(i);
			}
		}
		SetAdapter();
	}

	@Override
	public void onRefresh(int id) {
		// Requests the first page, passing 1 for finished orders and 2 otherwise; onLoadMore uses
		// the same mapping.
		if (isfinish) {
			orderModel.getOrder(1);
		} else {
			orderModel.getOrder(2);
		}
	}

	@Override
	public void onLoadMore(int id) {
		// Asks for the next page only while hasNext is true; otherwise it turns pull-up loading
		// off.
		if (orderModel.hasNext) {
			if (isfinish) {
				orderModel.getMoreOrder(1);
			} else {
				orderModel.getMoreOrder(2);
			}
		} else {
			mListView.setPullLoadEnable(false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A missing order_id extra gives -1, which matches no order, so nothing is removed.
		if (requestCode == CommenCodetConst.ORDERDETIAL && resultCode == RESULT_OK) {
			delOrder(data.getLongExtra("order_id", -1));
		}
	}
}
