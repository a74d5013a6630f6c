/*
 * Shows the details of an order that has already been reviewed. onCreate builds the order model
 * and registers this activity as its listener, then init binds the views and, if an "order_id"
 * extra was passed, asks the model for that order's detail. When the reply arrives,
 * OnMessageResponse matches the detail URL for this id, and setData copies the loaded order into
 * the views, including a read-only star rating.
 */
package com.quabetix.belraria.activity.mykaracitvity.order;

import android.os.Bundle;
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
import com.quabetix.belraria.model.Belraria_OrderModel;
import com.quabetix.belraria.model.ProtocolConst;

import org.json.JSONException;
import org.json.JSONObject;

//已评价订单的详情页面
public class BelraRia_ApprisedActivity  extends BaseActivity implements View.OnClickListener,BusinessResponse{
	private TextView title;
	private LinearLayout back;
	private ImageView right;
	private LinearLayout apprise_star_layout;
	private RatingBar appriseStar;
	private TextView appriseText;
	
	
	private TextView shanghuName;	//商户名称
	private TextView fuwuTime1;		//服务时间
	private TextView txt_cartype1;		//车型
	private TextView txt_paystyle1;		//付款方式
	private TextView fuwuName1;		//服务名称
	private TextView fuwuMoney1;		//服务金额
	
	
	private long order_id;
	
	private Belraria_OrderModel orderModel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.belraria_myview_apprise_already);
		
		orderModel = new Belraria_OrderModel(this);
		// Register before init, because init may start the detail request, and its reply reaches
		// this activity only through this listener.
		orderModel.addResponseListener(this);
		
		init();
	}
	
	private void init(){
		back=(LinearLayout) findViewById(R.id.topview_left_layout);
		right=(ImageView) findViewById(R.id.top_view_right);
		right.setVisibility(View.GONE);
		title=(TextView) findViewById(R.id.belraria_top_text);
		title.setText("订单详情");
		
		shanghuName = (TextView) findViewById(R.id.txt_shangHu);
		fuwuTime1 = (TextView) findViewById(R.id.txt_fuwuTime1);
		txt_cartype1 = (TextView) findViewById(R.id.txt_cartype1);
		txt_paystyle1 = (TextView) findViewById(R.id.txt_paystyle1);
		fuwuName1 = (TextView) findViewById(R.id.txt_fuwuName1);
		fuwuMoney1 = (TextView) findViewById(R.id.txt_fuwuMoney1);
		
		appriseText = (TextView) findViewById(R.id.appriseText);
		appriseStar = (RatingBar) findViewById(R.id.apprise_star);
		
		back.setOnClickListener(this);
		
		// -1 means the extra is missing; no request is then made and the views keep their layout
		// defaults.
		order_id = getIntent().getLongExtra("order_id", -1);
		if(order_id!=-1){
			orderModel.getOrderDetail(order_id);
		}
	}
	
	//点击的事件
		@Override
		public void onClick(View v) {
		   switch (v.getId()) {
			case R.id.topview_left_layout:
				this.finish();
				break;
			default:
				break;
			}
			
		}

		
		@Override
		public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
				throws JSONException {
			// Only the reply whose URL ends with the detail path plus this order's id fills the
			// page, so other replies from the same model are ignored.
			if(url.endsWith(""+ProtocolConst.ORDRDETAIL+order_id)){
				setData();
			}
		}
		private void setData(){
			shanghuName.setText(orderModel.order.seller_name);
			// appointment_time is in seconds; multiplying by 1000L gives milliseconds in long
			// arithmetic, so 1 becomes 1000.
			fuwuTime1.setText(DateUtil.getDateString(orderModel.order.appointment_time*1000L)+" "+(DateUtil.getTimeString(orderModel.order.appointment_time*1000L)));
			txt_cartype1.setText(orderModel.order.brand_name+" "+orderModel.order.car_name+" "+orderModel.order.series_name);
			String payStatusString = "";
			// Any pay_status other than 1 or 2 leaves the payment text empty.
			if(orderModel.order.pay_status==1){//(1 到店支付 2 线上支付)
				payStatusString = "到店支付";
			}
			else if(orderModel.order.pay_status==2){
				payStatusString = "线上支付";
			}
			txt_paystyle1.setText(payStatusString);
			fuwuMoney1.setText(orderModel.order.pay_amount+"元");
			StringBuilder strBuilder = new StringBuilder();
			for(int i=0;i<orderModel.order.order_goods_list.size();i++){
				// Each name is followed by the separator, so goods A and B show as "A、B、".
				strBuilder.append(orderModel.order.order_goods_list.get(i).goods_name+"、");
			}
			fuwuName1.setText(strBuilder.toString());
			appriseText.setText(orderModel.order.comment.comment_content);
			// comment_type is scaled as a score out of 10 onto the bar's star count, so 8 with 5
			// stars gives 8/10.0*5 = 4.0.
			float haoping = (float) (orderModel.order.comment.comment_type/10.0*(appriseStar.getNumStars()));
			appriseStar.setRating(haoping);
			appriseStar.setIsIndicator(true);
		}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below so the analytics library can time this page's
		// foreground session.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
