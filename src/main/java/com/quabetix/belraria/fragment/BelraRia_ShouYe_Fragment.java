/*
 * Drives the home screen: it inflates the layout, wires six shortcut buttons and the two header
 * areas to one click handler, and fires three requests (bound cars, banners, fuel prices). All
 * three answers come back through OnMessageResponse, which tells them apart by URL suffix. The
 * bound car is held in bindCar and shown as the child titles of the violation button. That car is
 * refreshed by the car request, by the car-choice screen's result and by a login broadcast. The
 * broadcast receiver is registered on the host activity when the view is created and unregistered
 * in onDestroy.
 */
package com.quabetix.belraria.fragment;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.umeng.analytics.MobclickAgent;
import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.belraria.CommenCodetConst;
import com.quabetix.belraria.R;
import com.quabetix.belraria.Utils.Login.LoginUtils;
import com.quabetix.belraria.activity.LoginActivity;
import com.quabetix.belraria.activity.mykaracitvity.BelraRia_PublishNeedActivity;
import com.quabetix.belraria.activity.mykaracitvity.BelraRia_SearchActivity;
import com.quabetix.belraria.activity.mykaracitvity.car.BelraRia_ChooseCarActivity;
import com.quabetix.belraria.activity.mykaracitvity.car.BelraRia_ChooseCarNumActivity;
import com.quabetix.belraria.activity.mykaracitvity.map.BelraRia_MapActivity;
import com.quabetix.belraria.activity.mykaracitvity.weizhang.BelraRia_WeiZhangInfo_Activity;
import com.quabetix.belraria.activity.mykaracitvity.weizhang.BelraRia_WeiZhangInfo_AddActivity;
import com.quabetix.belraria.activity.mykaracitvity.weizhang.BelraRia_WeiZhang_CarActivity;
import com.quabetix.belraria.adapter.BannerViewPagerAdapter;
import com.quabetix.belraria.broadcastreceiver.LoginReceiver;
import com.quabetix.belraria.component.BannerScrollView;
import com.quabetix.belraria.component.ImgTxtButton;
import com.quabetix.belraria.model.BelraRia_BannerModel;
import com.quabetix.belraria.model.BelraRia_CarModel;
import com.quabetix.belraria.model.OilModel;
import com.quabetix.belraria.model.ProtocolConst;
import com.quabetix.belraria.protocol.BIND_CAR_INFO;
import com.quabetix.belraria.protocol.PLAYER;

import java.util.List;

import org.json.JSONObject;

public class BelraRia_ShouYe_Fragment extends BaseFragment implements
		View.OnClickListener {
	private View topview_left_layout;
	private View topview_right_layout;
	public ImgTxtButton bt_need;
	public ImgTxtButton bt_weizhang;
	public ImgTxtButton bt_shanghu;
	public ImgTxtButton bt_gas;
	public ImgTxtButton bt_park;
	public ImgTxtButton bt_road;
	private BannerViewPagerAdapter bannerPageAdapter;
	private TextView txt_90, txt_93, txt_97;
	private BannerScrollView bannerView;
	private ImageView image_null;
	/**
	 * Its bindCars list decides where the violation button leads, while bindCar holds only the car
	 * currently shown.
	 */
	public BelraRia_CarModel carmodel;
	/**
	 * Null when the user has no bound car or has logged out; otherwise the first bound car from a
	 * car-info response, or the car returned by the choice screen.
	 */
	public BIND_CAR_INFO bindCar;
	private BelraRia_BannerModel bannerModel;
	private OilModel oilModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views are wired before any model is created, because the responses write into them; each
		// model registers this fragment as listener before its request is sent.
		View mainView = inflater.inflate(
				R.layout.belraria_shouye, null);

		initTop(mainView);
		initBody(mainView);
		initBanner(mainView);
		registerReceiver();
		carmodel = new BelraRia_CarModel(getActivity());
		carmodel.addResponseListener(this);
		carmodel.getCarInfo();
		bannerModel = new BelraRia_BannerModel(getActivity());
		bannerModel.addResponseListener(this);
		bannerModel.getBanner();
		oilModel = new OilModel(getActivity());
		oilModel.addResponseListener(this);
		// Fuel prices are always requested for the one fixed province given here.
		oilModel.getOilPrice("广东");
		return mainView;
	}

	private void initBanner(View mainView) {
		image_null = (ImageView) mainView.findViewById(R.id.image_null);

		bannerView = (BannerScrollView) mainView.findViewById(R.id.banner_shouye);
		bannerPageAdapter = new BannerViewPagerAdapter(getActivity());
		bannerView.setAdapter(bannerPageAdapter);
	}

	/**
	 * Rebuilds the adapter list from playersList and pads it with the last banner at the front and
	 * the first at the end when there are at least two: [A,B,C] becomes [C,A,B,C,A], so the
	 * adapter holds n+2 pages, while a single banner [A] stays [A]. The only caller runs this when
	 * the list is non-empty.
	 */
	private void addBannerView() {
		bannerPageAdapter.urlArray.clear();
		if (bannerModel.playersList.size() > 1) {
			bannerPageAdapter.urlArray.add(bannerModel.playersList
					.get(bannerModel.playersList.size() - 1));
		}
		for (int i = 0; i < bannerModel.playersList.size(); i++) {
			PLAYER player = bannerModel.playersList.get(i);
			bannerPageAdapter.urlArray.add(player);
		}
		if (bannerModel.playersList.size() > 1) {
			bannerPageAdapter.urlArray.add(bannerModel.playersList.get(0));
		}
		bannerPageAdapter.notifyDataSetChanged();
	}

	public void initBody(View mainView) {
		txt_90 = ((TextView) mainView.findViewById(R.id.txt_90));
		txt_93 = ((TextView) mainView.findViewById(R.id.txt_93));
		txt_97 = ((TextView) mainView.findViewById(R.id.txt_97));
		bt_need = ((ImgTxtButton) mainView.findViewById(R.id.bt_need));
		bt_weizhang = ((ImgTxtButton) mainView.findViewById(R.id.bt_weizhang));
		bt_shanghu = ((ImgTxtButton) mainView.findViewById(R.id.bt_shanghu));
		bt_shanghu.setChildTitle("美容", "维修", "改装");
		bt_gas = ((ImgTxtButton) mainView.findViewById(R.id.bt_gas));
		bt_park = ((ImgTxtButton) mainView.findViewById(R.id.bt_park));
		bt_road = ((ImgTxtButton) mainView.findViewById(R.id.bt_road));
		bt_need.setOnClickListener(this);
		bt_weizhang.setOnClickListener(this);
		bt_shanghu.setOnClickListener(this);
		bt_gas.setOnClickListener(this);
		bt_road.setOnClickListener(this);
		bt_park.setOnClickListener(this);
	}

	private void initTop(View mainView) {
		topview_left_layout = mainView.findViewById(R.id.topview_left_layout);
		topview_right_layout = mainView
				.findViewById(R.id.topview_right_layout);
		topview_right_layout.setOnClickListener(this);
		topview_left_layout.setOnClickListener(this);
	}

	/**
	 * Dispatches by URL ending. Car info picks the first bound car, or null when there is none,
	 * and refreshes the titles. Banners fill the pager, or with none show a default image
	 * stretched to fit. Fuel prices copy the three grades into the text views. Other URLs are
	 * ignored.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
		if (url.endsWith(ProtocolConst.CARINFO)) {
			if (carmodel.bindCars.size() > 0) {
				bindCar = carmodel.bindCars.get(0);
			} else {
				bindCar = null;
			}
			initBindCarInfo();
		} else if (url.endsWith("banner")) {
			if (bannerModel.playersList.size() > 0) {
				addBannerView();
			} else {
				image_null.setImageResource(R.drawable.mk_default_banner);
				image_null.setScaleType(ImageView.ScaleType.FIT_XY);
			}
		} else if (url.endsWith("server/oil_price")) {
			initOilText();
		}
	}
	private void initOilText() {
		txt_90.setText(oilModel.oil.b90);
		txt_93.setText(oilModel.oil.b93);
		txt_97.setText(oilModel.oil.b97);
	}

	/**
	 * Shows brand and car serial on the violation button, or blanks both when no car is bound, so
	 * a logged-out user's car no longer appears.
	 */
	public void initBindCarInfo() {
		if (bindCar != null) {
			bt_weizhang
					.setChildTitle(bindCar.brand_name, bindCar.car_sn);
		} else {
			bt_weizhang.setChildTitle("", "");
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.bt_need:
			intent = new Intent(getActivity(),
					BelraRia_PublishNeedActivity.class);
			startActivityForResult(intent, CommenCodetConst.PUBLISH_NEED);
			break;
		// The target depends on login and on carmodel's list, not on bindCar: logged in with no
		// cars opens the add screen, logged in with cars opens the car list, logged out opens the
		// info screen.
		case R.id.bt_weizhang:
			if (LoginUtils.isLogin(getActivity())) {
				if (carmodel.bindCars.size() == 0) {
					intent = new Intent(getActivity(),
							BelraRia_WeiZhangInfo_AddActivity.class);
				} else {
					intent = new Intent(getActivity(),
							BelraRia_WeiZhang_CarActivity.class);
				}
			} else {
				intent = new Intent(getActivity(),
						BelraRia_WeiZhangInfo_Activity.class);
			}
			startActivity(intent);
			break;
		case R.id.bt_shanghu:
			intent = new Intent(getActivity(),
					BelraRia_MapActivity.class);
			 // Each map shortcut passes a SearchType whose keyword tells the map screen what to
			 // search; only the road-conditions shortcut also sets istrans.
			 BelraRia_MapActivity.SearchType shanghuType = new BelraRia_MapActivity.SearchType();
			shanghuType.keywork = "商户";
			intent.putExtra("SearchType", shanghuType);
			startActivity(intent);
			break;
		case R.id.bt_gas:
			intent = new Intent(getActivity(),
					 BelraRia_MapActivity.class);
			 BelraRia_MapActivity.SearchType searchType = new BelraRia_MapActivity.SearchType();
			searchType.keywork = "加油站";
			intent.putExtra("SearchType", searchType);
			startActivity(intent);
			break;
		case R.id.bt_park:
			intent = new Intent(getActivity(),
					 BelraRia_MapActivity.class);
			 BelraRia_MapActivity.SearchType parkType = new BelraRia_MapActivity.SearchType();
			parkType.keywork = "停车场";
			intent.putExtra("SearchType", parkType);
			startActivity(intent);
			break;
		case R.id.bt_road:
			intent = new Intent(getActivity(),
					 BelraRia_MapActivity.class);
			 BelraRia_MapActivity.SearchType roadType = new BelraRia_MapActivity.SearchType();
			roadType.keywork = "实时路况";
			roadType.istrans = true;
			intent.putExtra("SearchType", roadType);
			startActivity(intent);
			break;
		// Car choice and login come back through onActivityResult. Only car choice is handled here.
		case R.id.topview_left_layout:
			// A bound car leads to the car-number chooser and no car to the car chooser; both
			// report back under REQUESTCODE_CARCODE.
			if (LoginUtils.isLogin(getActivity())) {
				if (bindCar != null) {
					intent = new Intent(getActivity(),
							BelraRia_ChooseCarNumActivity.class);
					startActivityForResult(intent, CommenCodetConst.REQUESTCODE_CARCODE);
				} else {
					intent = new Intent(getActivity(),
							BelraRia_ChooseCarActivity.class);
					startActivityForResult(intent, CommenCodetConst.REQUESTCODE_CARCODE);
				}
			} else {
				intent = new Intent(getActivity(), LoginActivity.class);
				startActivityForResult(intent, CommenCodetConst.LOGINREQUESTCODE);
			}
			break;
		case R.id.topview_right_layout:
			intent = new Intent(getActivity(),
					BelraRia_SearchActivity.class);
			intent.putExtra("keyword", "");
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CommenCodetConst.REQUESTCODE_CARCODE) {
			// OK carries the chosen car in the "car" extra and shows it at once; cancel refetches
			// car info, so the titles follow the server's list again.
			if (resultCode == getActivity().RESULT_OK) {
				bindCar = (BIND_CAR_INFO) data.getSerializableExtra("car");
				initBindCarInfo();
			} else if (resultCode == getActivity().RESULT_CANCELED) {
				carmodel.getCarInfo();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private BroadcastReceiver loginBroadcastReceiver;

	/**
	 * Registered on the host activity rather than on the fragment, so it must be unregistered
	 * there too, which onDestroy does.
	 */
	private void registerReceiver() {
		this.loginBroadcastReceiver = new MyLoginBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.quabetix.belraria.action.LOGIN");
		getActivity().registerReceiver(this.loginBroadcastReceiver, filter);
	}

	public void unRegisterReceiver() {
		getActivity().unregisterReceiver(this.loginBroadcastReceiver);
	}

	private class MyLoginBroadcastReceiver extends LoginReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.quabetix.belraria.action.LOGIN".equals(action)) {
				// A true "login" extra reloads cars and banners for the new session; false or a
				// missing extra clears the shown car.
				if (intent.getBooleanExtra("login", false)) {
					carmodel.getCarInfo();
					bannerModel.getBanner();
				} else {
					bindCar = null;
					initBindCarInfo();
				}
			}
		}
	}

	/**
	 * Returns the shorter screen side, so the result is the same in either orientation: a 1080 by
	 * 1920 display gives 1080.
	 */
	public int getDisplayMetricsWidth() {
		int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		int height = getActivity().getWindowManager().getDefaultDisplay()
				.getHeight();
		return Math.min(width, height);
	}

	private boolean isActive;

	@Override
	public void onStop() {
		super.onStop();
		if (!isAppOnForeground()) {
			isActive = false;
		}

	}

	/**
	 * 当前应用程序是否在前台
	 */
	public boolean isAppOnForeground() {
		// Searches the running processes for this app's package and returns true only when that
		// process is marked IMPORTANCE_FOREGROUND; a null process list counts as background.
		ActivityManager activityManager = (ActivityManager) getActivity()
				.getApplicationContext().getSystemService(
						Context.ACTIVITY_SERVICE);
		String packageName = getActivity().getApplicationContext()
				.getPackageName();

		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null)
			return false;
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, so the analytics page "home" spans just the time the
		// fragment is resumed.
		MobclickAgent.onPageStart("home");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("home");
	}
	@Override
	public void onDestroy() {
		// An exception from unregistering, such as for a receiver that is not registered, is
		// printed and swallowed so super.onDestroy still runs.
		try {
			unRegisterReceiver();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
}
