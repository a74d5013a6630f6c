/*
 * Starts Baidu route guidance from the current location to a destination, then hands over to
 * BNavigatorActivity. The destination is a fixed point unless a SHANGHUDETAIL extra supplies
 * coordinates and an address; onCreate settles this before calling launchNavigator.
 */
package com.baidu.navi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;
import com.quabetix.belraria.Utils.map.LocationUtil;
import com.quabetix.belraria.protocol.SHANGHUDETAIL;

public class RouteGuideActivity extends Activity {

	/**
	 * Read from LocationUtil's static fields when the activity object is constructed, so it holds
	 * whatever location was stored there before this screen opened.
	 */
	private BNaviPoint mStartPoint= new BNaviPoint(LocationUtil.longitude, LocationUtil.latitude, "我的位置", BNaviPoint.CoordinateType.GCJ02);
	private BNaviPoint mEndPoint =new BNaviPoint(116.39750, 39.90882, "北京天安门",
			BNaviPoint.CoordinateType.GCJ02);
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SHANGHUDETAIL  shanghu=(SHANGHUDETAIL) this.getIntent().getSerializableExtra("shanghu");
		if(shanghu!=null){
			// Longitude comes first here, in the same order as the start point.
			mEndPoint=new BNaviPoint(shanghu.logitude,shanghu.latitude, shanghu.address, BNaviPoint.CoordinateType.GCJ02);
		}
		launchNavigator();
	}

	private void launchNavigator() {
		BaiduNaviManager.getInstance().launchNavigator(this, mStartPoint, mEndPoint,
				2, true, 1,
				new BaiduNaviManager.OnStartNavigationListener() { // 跳转监听

					@Override
					public void onJumpToNavigator(Bundle configParams) {
						// The SDK's config bundle is passed through as extras, and this activity
						// then finishes so that going back from guidance skips it.
						Intent intent = new Intent(RouteGuideActivity.this, BNavigatorActivity.class);
						intent.putExtras(configParams);
						startActivity(intent);
						RouteGuideActivity.this.finish();
					}

					@Override
					public void onJumpToDownloader() {
					}
				});
	}

}
