/*
 * Runs paged nearby POI searches through Baidu's PoiSearch and hands the results to a listener as
 * map markers. searchNearby resets the collected POIs, the markers and the page counter, then
 * requests page 0; searchNearbyMore requests the next page with the same keyword and centre. Each
 * reply arrives asynchronously in onGetPoiResult, which appends to poiList, updates hasNext and
 * passes the full marker list to the registered SearchPoiListener. The PoiSearch is created by
 * reInitSearch in the constructor and released by recycleBaiduSearch, so a search after a release
 * needs reInitSearch first.
 */
package com.baidu.model;

import android.content.Context;
import android.widget.Toast;

import com.baidu.basemarker.BaseMarker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.quabetix.belraria.Utils.map.MykarmapUtils;
import com.quabetix.belraria.activity.mykaracitvity.map.BelraRia_MapActivity;

import java.util.ArrayList;
import java.util.List;

public class BaiduPoiModel implements OnGetPoiSearchResultListener, OnGetSuggestionResultListener {

	private PoiSearch mPoiSearch ; // poi搜索

	private SuggestionSearch mSuggestionSearch;// 联想词搜索

	/**
	 * Set by onGetPoiResult: true while fewer POIs have been collected than the total the service
	 * reports, and false after a not-found reply; read through isHasNext.
	 */
	private boolean hasNext;

	/**
	 * The last request passed in; its keyword picks the marker type in getMarkers, and its lat/lon
	 * centre each page request.
	 */
	private BelraRia_MapActivity.SearchType mSearchType;

	private Context mContext;

	private ArrayList<PoiInfo> poiList = new ArrayList<PoiInfo>();

	private SearchPoiListener poiListener;

	private ArrayList<BaseMarker> markers = new ArrayList<BaseMarker>();

	/**
	 * Zero-based index of the last page requested; searchNearby resets it and searchNearbyMore
	 * pre-increments it.
	 */
	private int pageNum = 0;

	private int pageSize = 10;

	public BaiduPoiModel(Context context) {
		this.mContext = context;
		reInitSearch();
	}

	/**
	 * 释放百度搜索
	 */
	public void recycleBaiduSearch() {
		mPoiSearch.destroy();
	}

	/**
	 * 初始化百度搜索 PoiSearch
	 */
	public void reInitSearch() {
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
	}

	public void searchNearby(BelraRia_MapActivity.SearchType searchType) {
		mSearchType = searchType;
		// Clearing both lists together keeps the index-based append in getMarkers aligned, because
		// markers must match poiList from index 0.
		poiList.clear();
		markers.clear();
		pageNum = 0;
		if (mSearchType != null) {
			LatLng latlng=new LatLng(searchType.lat,searchType.lon);
			// Asks for pageSize results within radius 10000 of the centre, nearest first; the
			// reply comes back through onGetPoiResult, not as a return value.
			PoiNearbySearchOption nearbyParams = new PoiNearbySearchOption()
					.keyword(searchType.keywork)
					.location(latlng).pageCapacity(pageSize)
					.pageNum(pageNum).radius(10000)
					.sortType(PoiSortType.distance_from_near_to_far);

			 mPoiSearch.searchNearby(nearbyParams);
		}
	}

	/**
	 * @param searchType
	 *            更多数据检索
	 */
	public void searchNearbyMore(BelraRia_MapActivity.SearchType searchType) {
		mSearchType = searchType;
		if (mSearchType != null) {
			// Later pages are centred on searchType.lat/lon, as the first page is.
			LatLng locat = new LatLng(searchType.lat, searchType.lon);
			PoiNearbySearchOption nearbyParams = new PoiNearbySearchOption()
					.keyword(searchType.keywork).location(locat)
					.pageCapacity(pageSize).pageNum(++pageNum).radius(10000)
					.sortType(PoiSortType.distance_from_near_to_far);

			 mPoiSearch.searchNearby(nearbyParams);
		}
	}
	
	@Override
	public void onGetSuggestionResult(SuggestionResult arg0) {
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
		if (poiDetailResult.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(mContext, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onGetPoiResult(PoiResult poiResult) {
		if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
			// Results build up across pages: with pageSize 10 and a total of 25, pages 0, 1 and 2
			// bring poiList to 10, 20 and 25, so hasNext goes true, true, false.
			poiList.addAll(poiResult.getAllPoi());
			if (poiList.size() >= poiResult.getTotalPoiNum()) {
				hasNext = false;
			} else {
				hasNext = true;
			}

			if (poiListener != null) {
				// The listener gets the whole marker list so far, not just the new page.
				poiListener.onSearchMarkerResult(getMarkers(poiList));
			}

		} else if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			// Only the not-found error shows this message; any other error code leaves hasNext and
			// both lists as they were.
			Toast.makeText(mContext, "未找到结果", Toast.LENGTH_LONG).show();
			hasNext = false;
		}
	}

	private ArrayList<BaseMarker> getMarkers(ArrayList<PoiInfo> poiList) {
		ArrayList<BaseMarker> data = null;
		// Only two fixed keywords produce markers, each with its own type code for
		// MykarmapUtils.getMarks; with any other keyword data stays null and the markers already
		// held are returned as they are.
		if ("加油站".equals(mSearchType.keywork)) {
			data = MykarmapUtils.getMarks(poiList, 1);

		} else if ("停车场".equals(mSearchType.keywork)) {
			data = MykarmapUtils.getMarks(poiList, 2);
		}

		if (data != null) {
		// Markers are rebuilt from the whole accumulated poiList, so only those past the ones
		// already held are added, e.g. items 20 onward when 20 are held.
		for (int i = markers.size(); i < data.size(); i++) {
			BaseMarker item = data.get(i);
			markers.add(i, item);
		}
	}
		// Returns the field itself, so a list the listener received is cleared by the next
		// searchNearby and grows with later pages.
		return markers;
	}

	public void setPoiListener(SearchPoiListener listener) {
		this.poiListener = listener;
	}

	public interface SearchPoiListener {
		void onSearchMarkerResult(List<BaseMarker> markerList);
	}

	public boolean isHasNext() {
		return hasNext;
	}

}
