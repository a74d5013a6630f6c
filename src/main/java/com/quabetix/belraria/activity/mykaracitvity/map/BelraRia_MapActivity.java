/*
 * Shows a Baidu map of places around a search centre as markers, paired with a strip of swipeable
 * pages. Sellers come from SellerModel, and gas stations or parking come from a Baidu nearby POI
 * search. The keyword and centre live in SearchType, which updateMap reads to start a search.
 * Results arrive through OnMessageResponse or onSearchMarkerResult, which fill marker_list, draw
 * the overlays and rebuild the pager adapter. Tapping a marker selects its page, and selecting a
 * page shows that marker's info window and recentres the map. Dragging far enough, or a new
 * location fix, moves the centre and searches again.
 */
package com.quabetix.belraria.activity.mykaracitvity.map;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.basemarker.BaseMarker;
import com.baidu.basemarker.ShanghuMarker;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMapTouchListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.model.BaiduPoiModel;
import com.baidu.model.BaiduPoiModel.SearchPoiListener;
import com.androidquery.callback.AjaxStatus;
import com.belraria.framework.orm.activeandroid.util.Log;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.belraria.R;
import com.quabetix.belraria.Utils.map.LocationUtil;
import com.quabetix.belraria.Utils.map.LocationUtil.ReLocationListenner;
import com.quabetix.belraria.Utils.map.MykarmapUtils;
import com.quabetix.belraria.Utils.progress.ProgressUtils;
import com.quabetix.belraria.activity.mykaracitvity.shanghu.BelraRia_ReserveActivity;
import com.quabetix.belraria.model.ProtocolConst;
import com.quabetix.belraria.model.SellerModel;
import com.quabetix.belraria.protocol.SEARCHSELLERFILTER;
import com.quabetix.belraria.protocol.SEARCHSELLERFILTERAREA;
import com.quabetix.belraria.protocol.SEARCHSELLERFILTERORDER;
import com.quabetix.belraria.protocol.SHANGHU;
import com.quabetix.belraria.protocol.SHANGHUSERVICETAG;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BelraRia_MapActivity extends Activity implements OnClickListener,
		BusinessResponse, ReLocationListenner, SearchPoiListener,
		OnGetGeoCoderResultListener {
	MapView mMapView;
	BaiduMap mBaiduMap;
	public static final String GAS = "加油站", PARK = "停车场", ROAD = "实时路况",
			SHANGHU = "商户";
	private View bt_gas, bt_park, bt_road, bt_shanghu, bt_list;
	private View layout_poidetail, layout_go;
	private TextView txt_name, txt_address;
	private ImageView img_loaction;
	private View infowindow_showView;
	private TextView infowindow_txt;
	ProgressDialog pd;
	private View right_layout;
	private ImageView top_view_right;
	private LinearLayout back;
	private TextView title;
	/**
	 * Current keyword, search centre and traffic flag; updateMap, the drag listener and relocation
	 * all read and write it, and the list screens receive it as an intent extra.
	 */
	public SearchType searchType;

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// Only failure has an effect, a long toast; a successful result is ignored.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(BelraRia_MapActivity.this, "抱歉，未能找到结果",
					Toast.LENGTH_LONG).show();
			return;
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// As with forward geocoding, only a failed or null result has an effect.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(BelraRia_MapActivity.this, "抱歉，未能找到结果",
					Toast.LENGTH_LONG).show();
			return;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.belraria_map);
		// A caller may pass a SearchType under the "SearchType" extra; without one, the defaults
		// are the keyword GAS and the centre from LocationUtil's current static position.
		searchType = (SearchType) getIntent()
				.getSerializableExtra("SearchType");
		if (searchType == null)
			searchType = new SearchType();
		pd = ProgressUtils.getIntance().getProgressDialog(this);
		// The order matters: initTop reads searchType for the title, and initMap ends with
		// updateMap, which needs the models, the title and bt_list to exist. setLister must come
		// after initMap because it attaches listeners to mBaiduMap.
		initModel();
		initUI();
		initMap();
		setLister();
	}

	private void initModel() {
		dataModel = new SellerModel(this);
		dataModel.addResponseListener(this);
		poiModel = new BaiduPoiModel(this);
		poiModel.setPoiListener(this);
	}

	private void initUI() {
		initTop();
		initBody();
		initInfoWindView();
		updateUI();
	}

	public void initTop() {
		back = (LinearLayout) findViewById(R.id.topview_left_layout);
		right_layout = findViewById(R.id.topview_right_layout);
		top_view_right = (ImageView) findViewById(R.id.top_view_right);
		right_layout.setVisibility(View.INVISIBLE);
		title = (TextView) findViewById(R.id.belraria_top_text);
		// The title starts as the incoming keyword; updateMap later overwrites it with each new
		// keyword.
		title.setText(searchType.keywork);
		back.setOnClickListener(this);
	}

	private void initBody() {
		initViewPager();
		img_loaction = (ImageView) findViewById(R.id.img_loaction);
		layout_poidetail = findViewById(R.id.layout_poidetail);
		layout_go = findViewById(R.id.layout_go);
		txt_name = (TextView) findViewById(R.id.txt_name);
		txt_address = (TextView) findViewById(R.id.txt_address);
		bt_road = findViewById(R.id.bt_road);
		bt_park = findViewById(R.id.bt_park);
		bt_shanghu = findViewById(R.id.bt_shanghu);
		bt_gas = findViewById(R.id.bt_gas);
		bt_list = findViewById(R.id.bt_list);

		bt_road.setOnClickListener(this);
		bt_park.setOnClickListener(this);
		bt_shanghu.setOnClickListener(this);
		bt_gas.setOnClickListener(this);
		bt_list.setOnClickListener(this);
		img_loaction.setOnClickListener(this);
		layout_go.setOnClickListener(this);
	}

	public void setdraglistenner() {
		mBaiduMap.setOnMapTouchListener(new OnMapTouchListener() {

			float startx = 0, starty = 0, endx = 0, endy = 0;

			@Override
			public void onTouch(MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					startx = event.getX();
					starty = event.getY();
					break;
				case MotionEvent.ACTION_UP:
					endx = event.getX();
					endy = event.getY();
					if (isableTogo(startx, starty, endx, endy)) {
						// The map centre after the drag is compared with the last search centre,
						// not with where this drag started.
						LatLng judgePoint = mBaiduMap.getMapStatus().target;
						double distance = MykarmapUtils.getDistance(new LatLng(
								searchType.lat, searchType.lon), judgePoint);
						// A new search runs only after the centre has moved more than 1000 (in
						// MykarmapUtils.getDistance units) from where the last search ran; smaller
						// drags keep the current results and the search centre, so they add up.
						if (distance > 1000) {
							searchType.lat = judgePoint.latitude;
							searchType.lon = judgePoint.longitude;
							updateMap(searchType.keywork);
						}
						Log.i("baidu", "baidu地图的距离" + distance);
					}

					break;

				default:
					break;
				}
			}

			private boolean isableTogo(float startx, float starty, float endx,
					float endy) {
				float distancex = Math.abs(endx - startx);
				float distancey = Math.abs(endy - starty);
				Log.i("baidu", "x的距离：" + distancex + "y的距离：" + distancey);
				if (distancex > 100 || distancey > 100) {
					return true;
				}

				return false;
			}
		});
	}

	private void initViewPager() {
		layout_viewpagerParent = (RelativeLayout) findViewById(R.id.layout_viewpagerParent);
		viewpager_poi = (ViewPager) findViewById(R.id.viewpager_poi);
		// Touches anywhere in the parent layout are handed to the pager, so swipes outside the
		// pager's own bounds still turn pages.
		layout_viewpagerParent.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return viewpager_poi.dispatchTouchEvent(event);
			}
		});
	}

	private void initInfoWindView() {
		// The seller popup is inflated once and reused; showShanghuInfoWindow only changes its
		// text and click target.
		infowindow_showView = LayoutInflater.from(this).inflate(
				R.layout.belraria_map_popview, null);
		infowindow_txt = (TextView) infowindow_showView
				.findViewById(R.id.map_shanghu_name);
	}

	private SellerModel dataModel;
	private BaiduPoiModel poiModel;

	private RelativeLayout layout_viewpagerParent;

	private ViewPager viewpager_poi;
	BitmapDescriptor mCurrentMarker;

	private MyLocationConfiguration.LocationMode mCurrentMode;

	/**
	 * True until setLocalIcon has run once, so the zoom to level 20 happens only on the first
	 * call.
	 */
	public boolean isFirstLoc = true;

	private void setLister() {// 添加监听事件
		LocationUtil.shareInstance().setRelocationListerner(this);
		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// Finds the page whose marker is this one; getCurrentItemPosition falls back to
				// page 0 when no marker matches. Returning false leaves the map's own marker
				// handling in place.
				viewpager_poi.setCurrentItem(adapter.getCurrentItemPosition(marker));
				return false;
			}
		});
		mBaiduMap.setOnMapClickListener(new OnMapClickListener() {
			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}
			@Override
			public void onMapClick(LatLng arg0) {
				// Tapping empty map closes the seller popup only in seller mode; the gas and
				// parking windows stay open.
				if (SHANGHU.equals(searchType.keywork)) {
					mBaiduMap.hideInfoWindow();
				}

			}
		});
		viewpager_poi.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				if (!(marker_list.get(index) instanceof ShanghuMarker)) {
					// Gas and parking pages get the marker's own view as info window and seller
					// pages the seller popup, whatever the keyword is now (the road button changes
					// it and keeps the pages).
					showPoiDetail(marker_list.get(index).getMarker());
				} else {
					showShanghuInfoWindow(marker_list.get(index).getMarker());
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// Redraws the parent while scrolling so the neighbouring page edges shown in the
				// margins stay current.
				if (layout_viewpagerParent != null) {
					layout_viewpagerParent.invalidate();
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		setdraglistenner();
	}

	private void initMap() {
		geocoder = GeoCoder.newInstance();
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();
		mCurrentMode = LocationMode.NORMAL;
		// Shows the user's location dot with the default icon (null) in normal mode, without
		// following the user.
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				mCurrentMode, true, null));
		mBaiduMap.setMyLocationEnabled(true);
		// Traffic starts from the flag value in searchType and flips it, so the next road press
		// shows the opposite state.
		switchTraffic();
		setLocalIcon(true);

		updateMap(searchType.keywork);
	}

	private void switchTraffic() {
		// Applies the flag, then inverts it for the next call. With the default false, onCreate
		// turns traffic off and leaves true, so the first road press turns traffic on and leaves
		// false.
		mBaiduMap.setTrafficEnabled(searchType.istrans);
		searchType.istrans = !searchType.istrans;
	}

	/**
	 * The seller last matched by showShanghuInfoWindow; the popup's click handler reads it when
	 * clicked, not when set.
	 */
	private ShanghuMarker shanghuMarker;
	private InfoWindow mInfoWindow;
	private void showShanghuInfoWindow(Marker marker) {
		// Looks up the wrapper by identity. If nothing matches, the field keeps the seller from an
		// earlier call, and that seller's popup is shown again.
		for (int i = 0; i < marker_list.size(); i++) {
			if (marker == marker_list.get(i).getMarker()) {
				shanghuMarker = (ShanghuMarker) marker_list.get(i);
				break;
			}
		}
		if (shanghuMarker != null) {
			infowindow_txt.setText(shanghuMarker.getShanghu().seller_name);
			// The -90 y offset passed to InfoWindow places the popup away from the marker point
			// rather than on it.
			mInfoWindow = new InfoWindow(infowindow_showView,
					shanghuMarker.getLatLong(), -90);
			setMapCenter(shanghuMarker.getLatLong());
			mBaiduMap.showInfoWindow(mInfoWindow);
			infowindow_showView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(BelraRia_MapActivity.this,
							BelraRia_ReserveActivity.class);
					intent.putExtra("seller_id", shanghuMarker.getShanghu().seller_id);
					startActivity(intent);
				}
			});
		}
	}

	private void showShanghuICon() {
		// Builds markers from the hot seller list, draws them, then opens the first seller's popup
		// and centres on it. It is only reached when OnMessageResponse has a non-empty list.
		marker_list = MykarmapUtils.getMarks(shanghu_list, 0);
		loadMarkers(marker_list);
		showShanghuInfoWindow(marker_list.get(0).getMarker());
		setMapCenter(marker_list.get(0).getLatLong());
		setAdapter();
	}

	@Override
	public void onSearchMarkerResult(List<BaseMarker> markers) {
		pd.dismiss();
		if (markers!=null) {
			// A null result leaves the old markers in place; an empty result clears the list, the
			// map overlays and the pages.
			marker_list.clear();
			if (markers.size()>0) {
				marker_list.addAll(markers);
				loadMarkers(marker_list);
			} else {
				clearOverlay();
			}
			setAdapter();
		}
		
	}

	private void setAdapter() {
		// A new adapter is created on each result instead of being updated, so the pager always
		// reflects the current marker_list.
		adapter = new MyPoiAdaper(this,marker_list);
		viewpager_poi.setAdapter(adapter);
		viewpager_poi.setPageMargin( getResources().getDimensionPixelSize(R.dimen.mk_viewpager_m));
		// Setting the offscreen limit to the marker count keeps every page inflated, so swiping
		// never recreates one.
		viewpager_poi.setOffscreenPageLimit(marker_list.size());
	}

	private void loadMarkers(ArrayList<BaseMarker> marker_list) {
		// Clears every overlay first so markers from the previous search do not stay on the map.
		clearOverlay();
		for (int i = 0; i < marker_list.size(); i++) {
			// Each wrapper keeps its own map Marker so that marker clicks and page changes can be
			// matched by identity later.
			Marker marker=( Marker) mBaiduMap.addOverlay(marker_list.get(i).getOverlay());
			marker_list.get(i).addMarker(marker);
		}
		// Needs a non-empty list, because the first entry is selected and centred. showPoiDetail
		// searches the field marker_list, so the list passed here should be that field, as both
		// callers do.
		showPoiDetail(marker_list.get(0).getMarker());
		setMapCenter(marker_list.get(0).getLatLong());
	}

	private void setMapCenter(LatLng latLong) {
		MapStatusUpdate center = MapStatusUpdateFactory.newLatLng(latLong);
		mBaiduMap.animateMapStatus(center);
	}

	private void setLocalIcon(boolean isCenter) {
		// Location data is taken from LocationUtil's static coordinates, so the dot shows the last
		// fix that LocationUtil holds.
		MyLocationData locData = new MyLocationData.Builder()// 设置orientation
				.direction(100).latitude(LocationUtil.latitude)
				.longitude(LocationUtil.longitude).build();
		mBaiduMap.setMyLocationData(locData);
		LatLng ll = new LatLng(LocationUtil.latitude, LocationUtil.longitude);
		if (isFirstLoc) { // 仅首次定位时缩放
			isFirstLoc = false;
			MapStatusUpdate status = MapStatusUpdateFactory.zoomTo(20);// 设置缩放
			mBaiduMap.animateMapStatus(status);
		}
		// When isCenter is false, the dot is updated without moving the view; clearOverlay uses
		// this to redraw it after clearing.
		if (isCenter) {
			MapStatusUpdate center = MapStatusUpdateFactory.newLatLng(ll);
			mBaiduMap.animateMapStatus(center);
		}
	}

	/**
	 * Filled only by a HOTSELLER response; showShanghuICon turns it into markers.
	 */
	ArrayList<SHANGHU> shanghu_list = null;
	/**
	 * Shared list linking map markers, pager pages and info windows; all lookups compare markers
	 * by reference.
	 */
	ArrayList<BaseMarker> marker_list = new ArrayList<BaseMarker>();
	SEARCHSELLERFILTER filter = new SEARCHSELLERFILTER(new SHANGHUSERVICETAG("", "", -1, -1),
			new SEARCHSELLERFILTERAREA(0, "全部"),
			new SEARCHSELLERFILTERORDER("distance", "按距离"));

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only responses whose URL ends with HOTSELLER are handled. An empty seller list dismisses
		// the dialog but leaves the previous markers and pages on screen.
		if (url.endsWith(ProtocolConst.HOTSELLER)) {
			pd.dismiss();
			if (dataModel.hotshanghulist.size() > 0) {
				shanghu_list = dataModel.hotshanghulist;
				showShanghuICon();
			}
		}
	}

	private void clearOverlay() {
		if (mBaiduMap != null) {
			// The null check lets this run before the map exists; the location dot is redrawn
			// afterwards without recentring.
			mBaiduMap.clear();
		}

		setLocalIcon(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_shanghu:
			updateMap(SHANGHU);
			break;
		case R.id.bt_gas:
			updateMap(GAS);
			break;
		case R.id.bt_park:
			updateMap(PARK);
			break;
		case R.id.bt_road:
			// Switches the keyword to road mode without a new search, so the current markers and
			// pages stay; only the traffic layer is toggled.
			searchType.keywork = ROAD;
			switchTraffic();
			break;
		case R.id.topview_left_layout:
			finish();
			break;
		case R.id.layout_go:
			// Navigates to poiInfo, the place last chosen in showPoiDetail.
			startActivity(MykarmapUtils.getNaviIntent(this, poiInfo));
			break;
		case R.id.bt_list:
			// Seller mode opens the seller list and other keywords open the POI list; both receive
			// the same SearchType, with its centre and keyword.
			if (SHANGHU.equals(searchType.keywork)) {
				Intent intent = new Intent(BelraRia_MapActivity.this,BelraRia_ShanglistActivity.class);
				intent.putExtra("SearchType", searchType);
				startActivity(intent);
			}else {
				Intent intent = new Intent(BelraRia_MapActivity.this,BelraRia_MapPoiListActivity.class);
				intent.putExtra("SearchType", searchType);
				startActivity(intent);
		}
			break;
		case R.id.img_loaction:
			// The fix arrives later through relocation(), because setLister registered this
			// activity with LocationUtil.
			LocationUtil.shareInstance().startLocation();
			break;
		}
	}

	private void updateMap(String type) {
		// The keyword is stored before the search starts, so the result handlers and the list
		// buttons see the new mode. Any non-seller keyword, including ROAD, goes to the nearby POI
		// search, which uses the whole searchType. Both result paths dismiss the progress dialog.
		title.setText(type);
		searchType.keywork = type;
		if (SHANGHU.equals(type)) {
			dataModel.getMapsellerlist(searchType.lon, searchType.lat);
		} else {
			poiModel.searchNearby(searchType);
		}
		updateUI();
		pd.show();
	}

	@Override
	public void relocation() {
		// Centres on the new fix, makes it the search centre and reruns the current keyword there.
		setLocalIcon(true);
		searchType.lat = LocationUtil.latitude;
		searchType.lon = LocationUtil.longitude;
		updateMap(searchType.keywork);
	}

	private GeoCoder geocoder = null;
	private PoiInfo poiInfo;
	/**
	 * One page per marker in the shared list. Tapping a page's action button opens the reservation
	 * screen for seller pages and navigation for other places.
	 */
	public class MyPoiAdaper extends PagerAdapter {
		public Context mContext;
		public LayoutInflater infalter;
		public ArrayList<BaseMarker> baseMarkers;

		public MyPoiAdaper(Context pContext, ArrayList<BaseMarker> baseMarkers) {
			mContext = pContext;
			this.baseMarkers=baseMarkers;
			this.infalter = LayoutInflater.from(mContext);

		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A fresh view is inflated for every page; the view itself is the page key, which is
			// why isViewFromObject compares by identity.
			View curView = geMyView(position);
			container.addView(curView);
			return curView;
		}

		@Override
		public int getCount() {
			return baseMarkers.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View view = (View) object;
			container.removeView(view);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		public View geMyView(int position) {
			View convertView = infalter.inflate(R.layout.mk_mapviewpager_item, null);
			View layout_gotoNavi = convertView.findViewById(R.id.layout_gotoNavi);
			TextView txt_name = (TextView) convertView.findViewById(R.id.txt_name);
			TextView txt_distance = (TextView) convertView.findViewById(R.id.txt_distance);
			TextView txt_address = (TextView) convertView.findViewById(R.id.txt_address);
			final BaseMarker item=baseMarkers.get(position);
			// The distance text comes from the one-argument MykarmapUtils.getDistance, which takes
			// only the place's position.
			txt_distance.setText(MykarmapUtils.getDistance(item.getLatLong()));
			
				// Seller pages read name and address from the SHANGHU record; other pages read
				// them from the Baidu PoiInfo.
				if (item instanceof ShanghuMarker) {
					SHANGHU shanghu=((ShanghuMarker) item).getShanghu();
					txt_name.setText(shanghu.seller_name);
					txt_address.setText(shanghu.address);
				}else{
					txt_name.setText(item.getPoinInfo().name);
					txt_address.setText(item.getPoinInfo().address);
				}
			
				layout_gotoNavi.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (item instanceof ShanghuMarker) {
							Intent intent = new Intent(BelraRia_MapActivity.this,
									BelraRia_ReserveActivity.class);
							// The seller id comes from this page's item, which need not be the
							// seller last shown in the info window.
							intent.putExtra("seller_id", ((ShanghuMarker) item).getShanghu().seller_id);
							mContext.startActivity(intent);
						}else {
							mContext.startActivity(MykarmapUtils.getNaviIntent(mContext, item.getPoinInfo()));
						}
					}
				});

			return convertView;
		}
		public int getCurrentItemPosition(Marker marker) {
			// Returns 0 when no entry holds this marker, so an unknown marker selects the first
			// page.
			int position=0;
			for (int i = 0; i < getCount(); i++) {
				if (marker==baseMarkers.get(i).getMarker()) {
					position=i;
					break;
				}
			}
			return position;
		}
	}
	private void showPoiDetail(Marker marker) {
		for (int i = 0; i < marker_list.size(); i++) {
			BaseMarker baseMarker = marker_list.get(i);
			// Identity match. When the marker is not in the list, nothing changes: there is no
			// window, no recentring and no new poiInfo.
			if (baseMarker.getMarker() != marker) {
				continue;
			}
			// Marks this marker active, opens its own view as an info window with no offset,
			// records its PoiInfo for the navigation button, and centres on it.
			baseMarker.setMarkerActive();
			mInfoWindow = new InfoWindow(baseMarker.getMarkView(),
					baseMarker.getLatLong(), 0);
			mBaiduMap.showInfoWindow(mInfoWindow);
			poiInfo = baseMarker.getPoinInfo();
			setMapCenter(baseMarker.getLatLong());
			break;
		}
	}

	private void hidePoiDetail() {
		layout_poidetail.setVisibility(View.INVISIBLE);
	}

	private void updateUI() {
		// Road mode hides the list button; every other keyword shows it.
		if (ROAD.equals(searchType.keywork)) {
			bt_list.setVisibility(View.GONE);
		} else {
			bt_list.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Unregisters from the LocationUtil singleton first, so a later fix cannot call relocation
		// on this destroyed activity. The map view is then released.
		LocationUtil.shareInstance().setRelocationListerner(null);
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}

	public static class SearchType implements Serializable {
		public String keywork = GAS;
		/**
		 * Every field takes LocationUtil's static values when the object is built. Because the
		 * class is Serializable, it can travel as an intent extra.
		 */
		public String city = LocationUtil.city.region_name;
		public double lat = LocationUtil.latitude;
		public double lon = LocationUtil.longitude;
		public boolean istrans;
	}
	private MyPoiAdaper adapter;
	

}
