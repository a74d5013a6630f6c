// Stand-in for the Baidu search SDK's PoiSearch: nearby search over com/baidu/mapapi/search/places.json.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Searches the places in the places.json resource on the classpath instead of Baidu's online POI
 * service, so results depend only on that file. Keyword matching is a plain substring test on the
 * name or "kind" field, and distance is great-circle metres.
 */
public class PoiSearch {
	private static List<JSONObject> places;
	private OnGetPoiSearchResultListener listener;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	/**
	 * Finds the places whose name or kind contains the keyword within radius metres of location,
	 * and hands the requested page to the listener on the main thread.
	 */
	public boolean searchNearby(PoiNearbySearchOption option) {
		final List<PoiInfo> found = new ArrayList<PoiInfo>();
		final LatLng centre = option.location;
		for (JSONObject p : places()) {
			PoiInfo poi = new PoiInfo();
			poi.name = p.optString("name");
			poi.address = p.optString("address");
			poi.city = p.optString("city");
			poi.location = new LatLng(p.optDouble("lat"), p.optDouble("lng"));
			boolean match = option.keyword == null || poi.name.contains(option.keyword)
					|| p.optString("kind").contains(option.keyword);
			if (match && distance(centre, poi.location) <= option.radius) {
				found.add(poi);
			}
		}
		if (option.sortType == PoiSortType.distance_from_near_to_far) {
			Collections.sort(found, new Comparator<PoiInfo>() {
				@Override
				public int compare(PoiInfo a, PoiInfo b) {
					return Double.compare(distance(centre, a.location), distance(centre, b.location));
				}
			});
		}
		int from = Math.min(found.size(), option.pageNum * option.pageCapacity);
		int to = Math.min(found.size(), from + option.pageCapacity);
		// The total is every match across all pages. A pageNum past the end gives an empty page,
		// and PoiResult then reports RESULT_NOT_FOUND.
		final PoiResult result = new PoiResult(new ArrayList<PoiInfo>(found.subList(from, to)), found.size());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
		return true;
	}

	/** After this the listener hears nothing more. */
	public void destroy() {
		listener = null;
	}

	private static synchronized List<JSONObject> places() {
		if (places == null) {
			places = new ArrayList<JSONObject>();
			try {
				InputStream in = PoiSearch.class.getResourceAsStream("/com/baidu/mapapi/search/places.json");
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
				in.close();
				JSONArray array = new JSONObject(out.toString("UTF-8")).getJSONArray("places");
				for (int i = 0; i < array.length(); i++) {
					places.add(array.getJSONObject(i));
				}
			} catch (Exception e) {
				throw new IllegalStateException("places.json not on the classpath", e);
			}
		}
		return places;
	}

	/** Great-circle distance in metres. */
	private static double distance(LatLng a, LatLng b) {
		double la1 = Math.toRadians(a.latitude), la2 = Math.toRadians(b.latitude);
		double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2)
				* Math.pow(Math.sin(Math.toRadians(b.longitude - a.longitude) / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}
}
