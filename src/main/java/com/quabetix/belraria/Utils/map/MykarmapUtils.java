package com.quabetix.belraria.Utils.map;

import android.content.Context;
import android.content.Intent;

import com.baidu.basemarker.BaseMarker;
import com.baidu.basemarker.GasMarker;
import com.baidu.basemarker.ParkMarker;
import com.baidu.basemarker.ShanghuMarker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.navi.InitNaviActivity;
import com.quabetix.belraria.protocol.SHANGHU;
import com.quabetix.belraria.protocol.SHANGHUDETAIL;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Map helpers: markers for sellers and places, distances, and the intent that navigates to a
 * place.
 */
public class MykarmapUtils {

	/**
	 * @param type 0: list of SHANGHU (seller markers); 1: list of PoiInfo (gas stations); 2: list
	 *            of PoiInfo (parking)
	 */
	public static ArrayList<BaseMarker> getMarks(List<?> list, int type) {
		// Elements must match type, or the cast throws ClassCastException. Any other type value
		// yields an empty list.
		ArrayList<BaseMarker> marks = new ArrayList<BaseMarker>();
		for (Object item : list) {
			if (type == 0) {
				marks.add(new ShanghuMarker((SHANGHU) item));
			} else if (type == 1) {
				marks.add(new GasMarker((PoiInfo) item));
			} else if (type == 2) {
				marks.add(new ParkMarker((PoiInfo) item));
			}
		}
		return marks;
	}

	/** Distance in metres. */
	public static double getDistance(LatLng from, LatLng to) {
		// Argument order is latitude then longitude.
		return LocationUtil.D_jw(from.latitude, from.longitude, to.latitude, to.longitude);
	}

	/** Distance from the current position as text: "850m" under a kilometre, else "1.2km". */
	public static String getDistance(LatLng to) {
		double d = getDistance(new LatLng(LocationUtil.latitude, LocationUtil.longitude), to);
		if (d < 1000) {
			// Truncated, not rounded: 999.9 m shows as "999m", and 1000 m shows as "1.0km".
			return (int) d + "m";
		}
		// Locale.US keeps the decimal point a dot whatever the device language: 1234 m gives
		// "1.2km".
		return String.format(Locale.US, "%.1fkm", d / 1000);
	}

	/** Navigation to the place (without a place: to the navigator's preset end point). */
	public static Intent getNaviIntent(Context context, PoiInfo poi) {
		Intent intent = new Intent(context, InitNaviActivity.class);
		if (poi != null) {
			SHANGHUDETAIL shanghu = new SHANGHUDETAIL();
			shanghu.seller_name = poi.name;
			shanghu.address = poi.address;
			shanghu.city = poi.city;
			// poi.location must not be null. Note the field name logitude.
			shanghu.latitude = poi.location.latitude;
			shanghu.logitude = poi.location.longitude;
			intent.putExtra("shanghu", shanghu);
		}
		return intent;
	}
}
