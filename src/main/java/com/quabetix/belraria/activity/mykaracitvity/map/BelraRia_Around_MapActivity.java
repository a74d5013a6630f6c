/*
 * Shows sellers on a Baidu map around the user's position, starting from a seller list passed in
 * the intent. onCreate must set up the UI before the map, because initUIView loads shanghu_list
 * and initMap draws one marker per seller from it and then centres the map. A keyword search or a
 * tab choice in the expand view sends a hot-seller request through SellerModel. A non-empty answer
 * clears the map and redraws the markers from the new list. Tapping a marker shows a name popup
 * whose click opens the reservation screen for that seller, and LocationUtil's relocation callback
 * moves the map back to the user.
 */
package com.quabetix.belraria.activity.mykaracitvity.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.basemarker.BaseMarker;
import com.baidu.basemarker.ShanghuMarker;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.pplatform.comapi.basestruct.GeoPoint;
import com.androidquery.callback.AjaxStatus;
import com.umeng.analytics.MobclickAgent;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.belraria.R;
import com.quabetix.belraria.Utils.map.LocationUtil;
import com.quabetix.belraria.Utils.map.MykarmapUtils;
import com.quabetix.belraria.activity.mykaracitvity.shanghu.BelraRia_ReserveActivity;
import com.quabetix.belraria.comparator.ShanghuComparator;
import com.quabetix.belraria.component.ExpandTabView.ExpandTabView;
import com.quabetix.belraria.component.ExpandTabView.OnExpandSelectLister;
import com.quabetix.belraria.component.ExpandTabView.Tab_Area;
import com.quabetix.belraria.component.ExpandTabView.Tab_Project;
import com.quabetix.belraria.model.ProtocolConst;
import com.quabetix.belraria.model.SellerModel;
import com.quabetix.belraria.protocol.SEARCHSELLERFILTER;
import com.quabetix.belraria.protocol.SEARCHSELLERFILTERAREA;
import com.quabetix.belraria.protocol.SEARCHSELLERFILTERORDER;
import com.quabetix.belraria.protocol.SHANGHU;
import com.quabetix.belraria.protocol.SHANGHUSERVICETAG;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class BelraRia_Around_MapActivity extends BaseActivity implements View.OnClickListener, BusinessResponse,
		LocationUtil.ReLocationListenner, OnExpandSelectLister {
	public TextView txt_name;
	public View showView;
	private ShanghuMarker shanghuMarker;
	private LinearLayout back;
	private Button locationBt;
	private ImageView rightSearch, cityArrow;
	private EditText editText;
	private TextView leftTxt;
	private LinearLayout map_select_layout;
	MapView mMapView;
	BaiduMap mBaiduMap;
	/**
	 * Sellers currently drawn; each non-empty hot-seller response replaces the whole list.
	 */
	ArrayList<SHANGHU> shanghu_list = null;
	/**
	 * Built from shanghu_list in showShanghuICon. Each entry also keeps the Marker that was added
	 * to the map, so that clicks can be matched back to a seller.
	 */
	ArrayList<BaseMarker> marker_list = null;
	/**
	 * The current search filter starts with no service tag (empty strings and -1 ids), area 0
	 * labelled 全部 and sorting by distance. An intent service tag and later tab choices overwrite
	 * parts of it.
	 */
	SEARCHSELLERFILTER filter = new SEARCHSELLERFILTER(new SHANGHUSERVICETAG("", "", -1, -1),
			new SEARCHSELLERFILTERAREA(0, "全部"), new SEARCHSELLERFILTERORDER("distance", "按距离"));
	// 定位相关
	private GeoPoint p;
	private SellerModel dataModel;
	private ExpandTabView mExpandTab;
	private Tab_Project tab_project;
	private Tab_Area tab_Area;
	private Toast mToast;
	private InfoWindow mInfoWindow;
	private MyLocationConfiguration.LocationMode mCurrentMode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.belraria_around_map);
		// Order matters: initUIView loads and sorts shanghu_list and creates dataModel, and
		// initMap, the search listeners and the tabs all depend on these.
		this.initUIView();
		// Inflates the popup view a second time, replacing the copy from initUIView, so showView
		// and txt_name now refer to this instance.
		this.initInfoView();
		this.initMap();
		this.setLister();
		this.initExpandView();
	}

	private void initExpandView() {
		mExpandTab = (ExpandTabView) findViewById(R.id.expandtabView);
		tab_project = new Tab_Project(this);
		tab_Area = new Tab_Area(this);
		tab_project.setOnExpandSelectLister(this);
		tab_Area.setOnExpandSelectLister(this);
		ArrayList<View> mViewArray = new ArrayList<View>();
		mViewArray.add(tab_project);
		mViewArray.add(tab_Area);
		mExpandTab.setValue(mViewArray);
	}

	private void setLister() {
		// LocationUtil is a shared instance, which is why onDestroy clears this listener again.
		LocationUtil.shareInstance().setRelocationListerner(this);
	}

	private void initInfoView() {
		showView = LayoutInflater.from(this).inflate(R.layout.belraria_map_popview, null);
		txt_name = (TextView) showView.findViewById(R.id.map_shanghu_name);
	}

	private void initMap() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// 定位图层配置
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, null));
		// 地图放大缩小控件是否可用
		mMapView.showZoomControls(false);
		mBaiduMap.setMyLocationEnabled(true);
		// Markers are drawn before the location icon, so the user-location centring in
		// setLocalIcon is the last camera request issued during setup.
		showShanghuICon();
		setLocalIcon();
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				showShanghuInfoWindow(marker);
				return false;
			}
		});
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			/**
			 * 地图单击事件回调函数
			 * 
			 * @param point
			 *            点击的地理坐标
			 */
			public void onMapClick(LatLng point) {
				// Any map tap outside a marker closes the seller popup.
				mBaiduMap.hideInfoWindow();
			}

			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}
		});

	}

	private void showShanghuInfoWindow(final Marker marker) {
		shanghuMarker = null;
		// Matching is by reference: the clicked Marker is compared with the Marker each BaseMarker
		// stored in showShanghuICon. With no match, shanghuMarker stays null and no popup is
		// shown.
		for (int i = 0; i < marker_list.size(); i++) {
			if (marker == marker_list.get(i).getMarker()) {
				shanghuMarker = (ShanghuMarker) marker_list.get(i);
				break;
			}
		}
		if (shanghuMarker != null) {
			txt_name.setText(shanghuMarker.getShanghu().seller_name);
			mInfoWindow = new InfoWindow(showView, shanghuMarker.getLatLong(), -90);
			mBaiduMap.showInfoWindow(mInfoWindow);
			// The listener reads the shanghuMarker field at click time rather than a copy, so it
			// follows whichever marker was matched last.
			showView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(BelraRia_Around_MapActivity.this, BelraRia_ReserveActivity.class);
					intent.putExtra("seller_id", shanghuMarker.getShanghu().seller_id);
					startActivity(intent);
				}
			});

		}
	}

	private void showShanghuICon() {
		// getMarks turns the current shanghu_list into markers. Each one is added to the map as an
		// overlay and is handed back the resulting Marker for click matching.
		marker_list = MykarmapUtils.getMarks(shanghu_list, 0);
		for (int i = 0; i < marker_list.size(); i++) {
			Marker marker = (Marker) mBaiduMap.addOverlay(marker_list.get(i).getOverlay());
			marker_list.get(i).addMarker(marker);
		}

		// get(0) requires getMarks to return at least one marker; hot-seller results reach this
		// point only when they are non-empty.
		MapStatusUpdate center = MapStatusUpdateFactory.newLatLng(marker_list.get(0).getLatLong());
		mBaiduMap.animateMapStatus(center);
	}

	private void setLocalIcon() {
		// The position comes from LocationUtil's static coordinates as they stand at call time.
		MyLocationData locData = new MyLocationData.Builder().direction(100)
				.latitude(LocationUtil.latitude).longitude(LocationUtil.longitude).build();
		mBaiduMap.setMyLocationData(locData);
		LatLng ll = new LatLng(LocationUtil.latitude, LocationUtil.longitude);
		// isFirstLoc starts true, so only the first call zooms to level 10; later relocation
		// callbacks only move the centre.
		if (isFirstLoc) {
			isFirstLoc = false;
			MapStatusUpdate zoom = MapStatusUpdateFactory.zoomTo(10);
			mBaiduMap.animateMapStatus(zoom);
		}
		MapStatusUpdate center = MapStatusUpdateFactory.newLatLng(ll);
		mBaiduMap.animateMapStatus(center);
	}

	@Override
	public void relocation() {
		setLocalIcon();
	}

	private void initUIView() {
		locationBt = (Button) findViewById(R.id.location);
		locationBt.setOnClickListener(this);
		back = (LinearLayout) findViewById(R.id.back_layout);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		rightSearch = (ImageView) findViewById(R.id.search_image);
		cityArrow = (ImageView) findViewById(R.id.city_jiantou);
		editText = (EditText) findViewById(R.id.search_text);
		leftTxt = (TextView) findViewById(R.id.ctiy_text);
		leftTxt.setVisibility(View.GONE);
		cityArrow.setVisibility(View.GONE);
		rightSearch.setOnClickListener(this);
		cityArrow.setOnClickListener(this);
		dataModel = new SellerModel(this);
		dataModel.addResponseListener(this);
		SHANGHUSERVICETAG servicetag = (SHANGHUSERVICETAG) getIntent().getSerializableExtra("servicetag");
		if (servicetag != null) {
			filter.servicetag = servicetag;
		}
		showView = LayoutInflater.from(this).inflate(R.layout.belraria_map_popview, null);
		txt_name = (TextView) showView.findViewById(R.id.map_shanghu_name);
		// The intent must carry a "shanghulist" extra. It is sorted in place with a
		// ShanghuComparator built from the stored longitude and latitude before any marker is
		// drawn.
		shanghu_list = (ArrayList<SHANGHU>) getIntent().getSerializableExtra("shanghulist");
		Collections.sort(shanghu_list, new ShanghuComparator(LocationUtil.longitude,
				LocationUtil.latitude));
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action triggers a request. The keyword is sent as
				// typed, with no service tag or region and with "distance" as the sort.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					dataModel.getHotSellerWithInfo(LocationUtil.longitude, LocationUtil.latitude,
							editText.getText().toString(), -1, -1, "", "distance");
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_image:
			// The search button skips an empty keyword, unlike the keyboard search above.
			if (!editText.getText().toString().equals("") && editText.getText().toString() != null) {
				dataModel.getHotSellerWithInfo(LocationUtil.longitude, LocationUtil.latitude,
						editText.getText().toString(), -1, -1, "", "distance");
			}
			break;
		case R.id.location:
			LocationUtil.shareInstance().startLocation();
			break;
		case R.id.topview_left_layout:
		case R.id.city_jiantou:
		case R.id.back_layout:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith(ProtocolConst.HOTSELLER)) {
			// An empty result keeps the markers already shown. Otherwise every overlay is cleared
			// and the markers are rebuilt from the new list.
			if (dataModel.hotshanghulist.size() > 0) {
				clearOverlay();
				shanghu_list = dataModel.hotshanghulist;
				showShanghuICon();
			} else {
				showToast("没有符合条件的商家");
			}
		}
	}

	private void clearOverlay() {
		if (mBaiduMap != null) {
			mBaiduMap.clear();
		}
	}

	private boolean isFirstLoc = true;

	@Override
	public void onResume() {
		// The MapView receives the activity's lifecycle calls, and MobclickAgent pairs this
		// onResume with the onPause below.
		mMapView.onResume();
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		mMapView.onPause();
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// The listener is removed first, so the shared LocationUtil cannot call relocation on this
		// activity after its map is destroyed.
		LocationUtil.shareInstance().setRelocationListerner(null);
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}

	@Override
	public void expandSelect(SEARCHSELLERFILTER expandfilter) {
		// A tab reports only the part it changed. Null parts keep the current filter value, so
		// area and service choices build up across selections.
		if (expandfilter.district != null) {
			filter.district = expandfilter.district;
		}
		if (expandfilter.servicetag != null) {
			filter.servicetag = expandfilter.servicetag;
		}
		// Closes the open tab and relabels the tabs from the merged filter, then requests sellers
		// with its keyword, region id, tag name and sort id.
		mExpandTab.onPressBack();
		mExpandTab.setTabName(filter);
		dataModel.getHotSellerWithInfo(LocationUtil.longitude, LocationUtil.latitude,
				filter.servicetag.keyword, -1, filter.district.region_id, filter.servicetag.tagname,
				filter.sort.sortid);
	}

}
