/*
 * Shows one seller's details and service list so the user can pick services, a car and an arrival
 * time before going on to the order screen. onCreate loads bound cars (when logged in), builds the
 * header and list, and requests the seller detail for the "seller_id" extra. Network replies all
 * come back through OnMessageResponse, which branches on the URL suffix to fill the header, build
 * the adapter, update the favorite state or preselect a car. Chosen services live in shoppingCars
 * and the adapter's records, which the item click handler keeps in step. A login broadcast
 * receiver, registered in onCreate and released in onDestroy, refetches car info after the user
 * logs in.
 */
package com.quabetix.belraria.activity.mykaracitvity.shanghu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.navi.InitNaviActivity;
import com.androidquery.callback.AjaxStatus;
import com.belraria.framework.orm.activeandroid.util.AnimationUtil;
import com.belraria.framework.ui.view.listview.XListView;
import com.umeng.analytics.MobclickAgent;
import com.quabetix.BeeFramework.Utils.DateUtil;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.ToastView;
import com.quabetix.BeeFramework.view.WebImageView;
import com.quabetix.belraria.CommenCodetConst;
import com.quabetix.belraria.R;
import com.quabetix.belraria.Utils.Login.LoginUtils;
import com.quabetix.belraria.activity.LoginActivity;
import com.quabetix.belraria.activity.mykaracitvity.BelraRia_CalendarActivity;
import com.quabetix.belraria.activity.mykaracitvity.car.BelraRia_ChooseCarActivity;
import com.quabetix.belraria.activity.mykaracitvity.car.BelraRia_ChooseCarNumActivity;
import com.quabetix.belraria.adapter.BelraRia_Reserve_listView_Adapter;
import com.quabetix.belraria.broadcastreceiver.LoginReceiver;
import com.quabetix.belraria.model.BelraRia_CarModel;
import com.quabetix.belraria.model.BelraRia_CollectListModel;
import com.quabetix.belraria.model.ProtocolConst;
import com.quabetix.belraria.model.SellerModel;
import com.quabetix.belraria.protocol.BIND_CAR_INFO;
import com.quabetix.belraria.protocol.SHANGHUDETAIL_GOODS_LIST;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

// 商户详情列表
public class BelraRia_ReserveActivity extends BaseActivity implements View.OnClickListener, BusinessResponse, XListView.IXListViewListener {
	private  LinearLayout back;
	private  TextView title;
	private  ImageView collect;
    private  Button commitBt;
    private SellerModel dataModel;
	private final String TAG = "BelraRia_ReserveActivity";
	//商户详情头部
	private RelativeLayout mapBt, carBt, arriveTimeBt,introduction,beauty_layout,repair_layout,refit_layout;
	private TextView shangHuName, appriseNum, shangHuAddress, carType, arriveTime, arriveData,beauty_txt,repair_txt,refit_txt,txt_pictureNum;
	
	private RatingBar appriseStar;
	private WebImageView shangHuIcon;

	private ListView mListView;
	LayoutInflater infalter;
	private int seller_id;
	private LinearLayout order_commit_layout;
	/**
	 * -1 means no car chosen yet; it is set from the first bound car in the CARINFO reply or from
	 * the car picker result, and the commit button checks it.
	 */
	private long carId = -1;
	/**
	 * -1 means no arrival time chosen; it holds the long value returned by the calendar screen,
	 * which DateUtil formats into the date and time labels.
	 */
	private long date = -1;
	private BIND_CAR_INFO bindCar;
	/**
	 * Services the user has ticked, in tap order; sent as the "list" extra to the next screen and
	 * kept in step with the adapter's records by the item click handler.
	 */
	ArrayList<SHANGHUDETAIL_GOODS_LIST> shoppingCars = new ArrayList<SHANGHUDETAIL_GOODS_LIST>();
	private BelraRia_CarModel carmodel;
	public boolean isCollect;
	private MyLoginBroadcastReceiver receiver;
	private BelraRia_Reserve_listView_Adapter belraRia_adapter;
	private ArrayList<Integer> records = new ArrayList<Integer>();
	/**
	 * Shallow copy of the seller's services_list, taken when the detail reply arrives and handed
	 * with a category id to the adapter's setFenLeiId; null until then.
	 */
	private ArrayList<SHANGHUDETAIL_GOODS_LIST> cloneGoodList;
	/**
	 * Category ids passed to FenLei by the beauty, repair and refit buttons.
	 */
	public static final int BEAUTYID = 1;
	public static final int REPAIRID = 2;
	public static final int REFITID = 3;
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.belraria_reserveview);
		infalter = LayoutInflater.from(this);
		carmodel = new BelraRia_CarModel(this);
		carmodel.addResponseListener(this);
		// Car info is requested only for a logged-in user; the reply lands in the CARINFO branch
		// of OnMessageResponse, and for a guest the login broadcast triggers the same request
		// later.
		if (LoginUtils.isLogin(this)) {
			carmodel.getCarInfo();
		}
		initTop();
		initHearAndBottom();
		// Paired with unRegisterReceiver in onDestroy, so the receiver lives exactly as long as
		// this screen.
		registerReceiver();
	}

	/**
	 * 注册登录广播
	 */
	private void registerReceiver() {
		receiver = new MyLoginBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
		// Must match the action string checked in MyLoginBroadcastReceiver.onReceive, or logins
		// would be ignored.
		filter.addAction("com.quabetix.belraria.action.LOGIN");
        registerReceiver(receiver, filter); 
	}


	private void unRegisterReceiver() {
		if (receiver != null) {
            unregisterReceiver(receiver);
        }
	}

	public void initTop(){
		back=(LinearLayout)findViewById(R.id.topview_left_layout);
		collect=(ImageView)findViewById(R.id.top_view_right);
		collect.setImageResource(R.drawable.belraria_reserve_collect);
		collect.setOnClickListener(this);
		title=(TextView)findViewById(R.id.belraria_top_text);
		title.setText("服务预约");
		order_commit_layout=(LinearLayout)findViewById(R.id.order_commit_layout);
		commitBt =(Button)findViewById(R.id.order_commit_bt);
        commitBt.setOnClickListener(this);
	}
	public void initHearAndBottom(){
		// The header is added to the list as a non-selectable header view, which puts it at list
		// position 0 and shifts every service row down by one.
		View headerView = infalter.inflate(R.layout.belraria_reserveview_header, null);
		mapBt=(RelativeLayout)headerView.findViewById(R.id.reserve_map_bt);
		carBt=(RelativeLayout)headerView.findViewById(R.id.reserve_catType_bt);
		arriveTimeBt=(RelativeLayout)headerView.findViewById(R.id.reserve_arrive_bt);
		introduction=(RelativeLayout)headerView.findViewById(R.id.seller_info_bt);
		// 商户
		shangHuName=(TextView)headerView.findViewById(R.id.reserve_shanhuName);
		txt_pictureNum=(TextView)headerView.findViewById(R.id.txt_pictureNum);
		appriseNum = (TextView)headerView.findViewById(R.id.reserve_appriseNum);
		appriseStar=(RatingBar)headerView.findViewById(R.id.shanghu_ping);
		shangHuAddress=(TextView)headerView.findViewById(R.id.reserve_address);
		carType=(TextView)headerView.findViewById(R.id.reserve_carType);
		arriveTime=(TextView)headerView.findViewById(R.id.reserve_arriveTime);
		arriveData=(TextView)headerView.findViewById(R.id.reserve_arriveData);
		shangHuIcon=(WebImageView)headerView.findViewById(R.id.reserve_icon);
		shangHuIcon.setScaleType(ImageView.ScaleType.FIT_XY); // 拉伸填满控件
		//分类按钮
		beauty_layout=(RelativeLayout)headerView.findViewById(R.id.beauty_layout);
		repair_layout=(RelativeLayout)headerView.findViewById(R.id.repair_layout);
		refit_layout=(RelativeLayout)headerView.findViewById(R.id.refit_layout);
		
		beauty_txt=(TextView)headerView.findViewById(R.id.beauty_txt);
		repair_txt=(TextView)headerView.findViewById(R.id.repair_txt);
		refit_txt=(TextView)headerView.findViewById(R.id.refit_txt);
		
		
		infalter.inflate(R.layout.belraria_reserveview_bttom, null);
		mListView = (ListView) this.findViewById(R.id.reserve_listview);
		mListView.addHeaderView(headerView, null, false);
		back.setOnClickListener(this);
		mapBt.setOnClickListener(this);
		carBt.setOnClickListener(this);
		arriveTimeBt.setOnClickListener(this);
		appriseNum.setOnClickListener(this);
		introduction.setOnClickListener(this);
		shangHuIcon.setOnClickListener(this);
		beauty_layout.setOnClickListener(this);
		repair_layout.setOnClickListener(this);
		refit_layout.setOnClickListener(this);
		// Defaults to -1 when the extra is missing; then no detail request is sent and the header
		// and list stay empty.
		seller_id = getIntent().getIntExtra("seller_id", -1);
		dataModel = new SellerModel(this);
		dataModel.addResponseListener(this);
		// The loading view stays up until loadResult runs in the SELLERDETAIL reply.
		loading("服务预约");
		if (seller_id != -1) {
			dataModel.getShangHuDetail(seller_id);
		} else {
			Log.i(TAG, "-1");
		}
	}
	//初始化服务预约
	private void initReserve(){
		 //图片张数、商户名称等
		  txt_pictureNum.setText("共有"+dataModel.shangHuDetail.gallery_count+"图");
		  shangHuName.setText(dataModel.shangHuDetail.seller_name);
		  appriseNum.setText(dataModel.shangHuDetail.comment_count+"人已评价");
		  // haoping is read on a 0–10 scale and scaled to the bar's star count, e.g. haoping 8 on
		  // a 5-star bar gives 0.8 × 5 = 4.0 stars.
		  float stars = (dataModel.shangHuDetail.haoping/10.0f)*appriseStar.getNumStars();           //根据评价人的评价百分比来判断显示的星星个数
		  appriseStar.setRating(stars);
		 
		  String address=dataModel.shangHuDetail.address;
		  shangHuAddress.setText(address);
		  String shanghuIconUrl = dataModel.shangHuDetail.seller_img;
		  shangHuIcon.setImageWithURL(this, shanghuIconUrl);	
		 
		  // is_favorite 0 means not favorited; isCollect then decides whether tapping the
		  // top-right icon sends collectAdd or collectDelete.
		  if(dataModel.shangHuDetail.is_favorite ==  0 )
		  {
			  isCollect=false;
			  collect.setImageResource(R.drawable.belraria_reserve_cancel);
		  }
		  else
		  {
			  isCollect=true;
			  collect.setImageResource(R.drawable.belraria_reserve_collect);
		  }
	}
	
	/**
	 * The first call creates the adapter over services_list and wires the click handler; later
	 * calls only refresh the existing adapter.
	 */
	public void SetAdapter() {
		if (belraRia_adapter == null) {
			belraRia_adapter = new BelraRia_Reserve_listView_Adapter(this, this.dataModel.shangHuDetail.services_list);
			mListView.setAdapter(belraRia_adapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The position is reduced by one to skip the header row, e.g. tapping the
					// first service gives position 1 and list index 0.
					SHANGHUDETAIL_GOODS_LIST good = dataModel.shangHuDetail.services_list.get(position - 1);
					TextView reserve = (TextView) view.findViewById(R.id.reserve_fuwu_bt);
					// Tapping a ticked service unticks it and removes it from both shoppingCars
					// and records; records.remove gets the index found by indexOf, so the goods_id
					// entry itself is removed.
					if (shoppingCars.contains(good)) {
						reserve.setBackgroundResource(R.drawable.belraria_reserve);
						int index = shoppingCars.indexOf(good);
						shoppingCars.remove(index);
						int index_record = belraRia_adapter.records.indexOf(good.goods_id);
						belraRia_adapter.records.remove(index_record);
					} else {
						reserve.setBackgroundResource(R.drawable.belraria_reserve_active);
						shoppingCars.add(good);
						belraRia_adapter.records.add(good.goods_id);
					}
					// The commit bar animates in when the first service is chosen (only if not
					// already shown) and animates out once the last one is deselected.
					if (shoppingCars.size() != 0) {
						if (!order_commit_layout.isShown()) {
							AnimationUtil.showAnimation(order_commit_layout);
							order_commit_layout.setVisibility(View.VISIBLE);
						}
					} else {
						AnimationUtil.backAnimation(order_commit_layout);
						order_commit_layout.setVisibility(View.GONE);
					}

				}
			});
		} else {
			belraRia_adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.topview_left_layout:
			finish();
			break;
		case R.id.top_view_right:
			if (LoginUtils.isLogin(this)) {
				BelraRia_CollectListModel collectListModel = new BelraRia_CollectListModel(this);
				collectListModel.addResponseListener(this);
				if (isCollect) {
					collectListModel.collectDelete(seller_id);
				} else {
					collectListModel.collectAdd(seller_id);
				}
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				// Request code LOGINREQUESTCODE is for login; onActivityResult does not handle it, and car
				// info is reloaded through the login broadcast instead.
				startActivityForResult(intent, CommenCodetConst.LOGINREQUESTCODE);
			}
			break;
		case R.id.order_commit_bt:
			// Both a date and a car are required; otherwise the toast names whichever is missing,
			// or both.
			if ((date != -1) && (carId != -1)) {
				Intent intent = new Intent(this, BelraRia_Reserve_AfterActivity.class);
				if(shoppingCars!=null){
					intent.putExtra("list", shoppingCars);
				}
				intent.putExtra("seller", dataModel.shangHuDetail);
				intent.putExtra("date", date);
				intent.putExtra("car", bindCar);
				startActivity(intent);
			} else {
				if((carId==-1)&&(date != -1)){
					showToast("请选择车辆");
				}
				else if((carId!=-1)&&(date== -1)){
					showToast("请选择时间");
				}else{
					showToast("请选择时间和车辆");
				}
			}
			break;
		case R.id.reserve_icon:
			// With no gallery images a toast is shown instead of opening the album screen.
			if (dataModel.shangHuDetail.gallery_count > 0) {
				Intent intent = new Intent(this, BelraRia_SellerAlbumActivity.class);
				intent.putExtra("seller_id", seller_id);
				startActivity(intent);
			} else {
				new ToastView(this, "该商户还没有上传相片").show();
			}
			break;
		case R.id.seller_info_bt:
			Intent intent = new Intent(this,BelraRia_IntroductionActivity.class);
			intent.putExtra("seller", dataModel.shangHuDetail);
			startActivity(intent);
			break;
		case R.id.reserve_map_bt:
			Intent input=new Intent();
			input.putExtra("shanghu", dataModel.shangHuDetail);
			input.setClass(this, InitNaviActivity.class);
			startActivity(input);
			break;
		case R.id.reserve_catType_bt:
			if (LoginUtils.isLogin(this)) {
				// With a bound car already known, the user picks among bound cars; otherwise the
				// bind-car screen is opened with a flag saying it came from here. Both return with
				// request code REQUESTCODE_CARCODE.
				if (carId != -1) {
					Intent carvIntent = new Intent(this,BelraRia_ChooseCarNumActivity.class);
					startActivityForResult(carvIntent, CommenCodetConst.REQUESTCODE_CARCODE);
				} else {
					Intent bindCarIntent = new Intent(this,BelraRia_ChooseCarActivity.class);
					bindCarIntent.putExtra("isComeFromReserve", true);
					startActivityForResult(bindCarIntent, CommenCodetConst.REQUESTCODE_CARCODE);
				}
			} else {
				Intent loginintent = new Intent(this, LoginActivity.class);
				startActivityForResult(loginintent, CommenCodetConst.LOGINREQUESTCODE);
			}
            
			break;
		case R.id.reserve_arrive_bt:
			if (LoginUtils.isLogin(this)) {
				Intent aboutIntent = new Intent(this,BelraRia_CalendarActivity.class);
				startActivityForResult(aboutIntent, CommenCodetConst.REQUESTCODE_CHOOSETIME);
			} else {
				Intent loginintent = new Intent(this, LoginActivity.class);
				startActivityForResult(loginintent, CommenCodetConst.LOGINREQUESTCODE);
			}
			break;
		// Each category button filters the list and highlights itself while resetting the other
		// two to white.
		case R.id.beauty_layout:
		    FenLei(BEAUTYID);
			beauty_layout.setBackgroundResource(R.color.shouye_color);
			repair_layout.setBackgroundResource(R.color.white);
			refit_layout.setBackgroundResource(R.color.white);
			break;
		case R.id.repair_layout:
			FenLei(REPAIRID);
			beauty_layout.setBackgroundResource(R.color.white);
			repair_layout.setBackgroundResource(R.color.shouye_color);
			refit_layout.setBackgroundResource(R.color.white);
			break;
		case R.id.refit_layout:
			FenLei(REFITID);
			beauty_layout.setBackgroundResource(R.color.white);
			repair_layout.setBackgroundResource(R.color.white);
			refit_layout.setBackgroundResource(R.color.shouye_color);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Does nothing until the adapter exists, which happens only after the seller detail reply, so
	 * early taps on category buttons are ignored.
	 */
	private void FenLei(int fenleiID) {
		if(belraRia_adapter!=null){
			belraRia_adapter.setFenLeiId(cloneGoodList,fenleiID);
			belraRia_adapter.notifyDataSetChanged();
		}
		
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// The checks are separate ifs keyed on the URL suffix; each reply matches one branch.
		if(url.endsWith(ProtocolConst.SELLERDETAIL)){
			initReserve();
			
			// The copy is taken before SetAdapter so it is ready when the adapter and category
			// buttons use it; ArrayList.clone copies the list but not its elements.
			cloneGoodList = (ArrayList<SHANGHUDETAIL_GOODS_LIST>) dataModel.shangHuDetail.services_list.clone();
			
			SetAdapter();
		    loadResult();
		}
		if (url.endsWith(ProtocolConst.COLLECT_ADD)) {
			Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
			isCollect = true;
			collect.setImageResource(R.drawable.belraria_reserve_collect);
		}
		if (url.endsWith(ProtocolConst.COLLECT_DELETE)) {
			Toast.makeText(this, "取消收藏", Toast.LENGTH_SHORT).show();
			isCollect = false;
			collect.setImageResource(R.drawable.belraria_reserve_cancel);
		}
		if (url.endsWith(ProtocolConst.CARINFO)) {
			// The first bound car is preselected; with no bound cars carId stays -1 and the car
			// label is left unchanged.
			if (carmodel.bindCars.size() >= 1) {
				carId = carmodel.bindCars.get(0).id;
				bindCar = carmodel.bindCars.get(0);
				carType.setText(carmodel.bindCars.get(0).brand_name + "  " + carmodel.bindCars.get(0).car_name);
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==CommenCodetConst.REQUESTCODE_CHOOSETIME){
			if(resultCode==Activity.RESULT_OK){
				// The "selectedcalendar" extra defaults to -1 when absent, which keeps the commit
				// check failing.
				date = data.getLongExtra("selectedcalendar", -1);
				arriveTime.setText(DateUtil.getDateString(date));
				arriveData.setText(DateUtil.getTimeString(date));
			}
		}else if(requestCode==CommenCodetConst.REQUESTCODE_CARCODE){
			if(resultCode==Activity.RESULT_OK){
				if(data!=null){
					// The picked car replaces both bindCar and carId; this label also adds
					// series_name, unlike the one set from the CARINFO reply.
					bindCar = (BIND_CAR_INFO) data.getSerializableExtra("car");
					carId = bindCar.id;
					carType.setText(bindCar.brand_name + "  " + bindCar.car_name+" "+bindCar.series_name);
				}
			}
		}
	}

	/**
	 * Empty XListView callback; nothing is refreshed here.
	 */
	@Override 
	public void onRefresh(int id) {
		
	}

	/**
	 * Empty XListView callback; nothing is paged here.
	 */
	@Override
	public void onLoadMore(int id) {
		
	}
	

	/**
	 * MobclickAgent calls in onResume and onPause bracket the analytics session for this screen
	 * and must stay paired.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// The receiver is released before super.onDestroy so no broadcast reaches the closing
		// activity.
		unRegisterReceiver();
		super.onDestroy();
	}
	/**
	 * Handles the login broadcast by refetching car info only when its "login" extra is true, so
	 * the car label can fill in after a login without reopening this screen.
	 */
	private class MyLoginBroadcastReceiver extends LoginReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.quabetix.belraria.action.LOGIN".equals(intent.getAction())) {
				boolean isLogin = intent.getBooleanExtra("login", false);
				if (isLogin) {
					carmodel.getCarInfo();
				}
			}
		}
	}
}
