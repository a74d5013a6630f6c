/*
 * Lists a set of orders for the user to confirm. onCreate binds the top bar, replaces the right
 * icon with a delete image and sets the title from a string resource, then SetAdapter fills the
 * list. The orders are not fetched here; they come from the serialized "orders" extra of the
 * launching intent and go straight to the list adapter. Only the back button gets a click
 * listener, and it closes the page.
 */
package com.quabetix.belraria.activity.mykaracitvity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.umeng.analytics.MobclickAgent;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.MyListView;
import com.quabetix.belraria.R;
import com.quabetix.belraria.adapter.BelraRia_Order_listView_Adapter;
import com.quabetix.belraria.protocol.BELRARIA_ORDER;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

//确认订单的页面
public class BelraRia_SureOrderActivity extends BaseActivity implements View.OnClickListener,BusinessResponse{
	private ImageView back;
	private TextView title;
	
	private ImageView delete;
	
	private MyListView mListView;
	private BelraRia_Order_listView_Adapter  belraRia_adapter;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.belraria_all_order);
		
		back  = (ImageView) findViewById(R.id.top_view_back);
		delete = (ImageView) findViewById(R.id.top_view_right);
		delete.setBackgroundResource(R.drawable.belraria_delete_icon);
		
		title = (TextView) findViewById(R.id.belraria_top_text);
		title.setText(getString(R.string.sure_order_title));
		back.setOnClickListener(this);
		
		mListView = (MyListView)findViewById(R.id.all_collection_listview);
		
		SetAdapter();
	
	}
	
	public void SetAdapter(){
		//订单列表由启动本页面的Intent传入
		ArrayList<BELRARIA_ORDER>  orders = (ArrayList<BELRARIA_ORDER>) getIntent().getSerializableExtra("orders");
		belraRia_adapter = new BelraRia_Order_listView_Adapter(this,orders);
		mListView.setAdapter(belraRia_adapter );
	}
	
	public void signup() {
	}
	
	public void signupFields() {
	}
	//点击的事件
	@Override
	public void onClick(View v) {
	   switch (v.getId()) {
		case R.id.top_view_back:
			this.finish();
			break;

		default:
			break;
		}
		
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		
	}

	public void CloseKeyBoard() {
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause so the analytics library can time this page's session.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
