package com.quabetix.belraria.Utils.map;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.quabetix.belraria.protocol.CITY;

/**
 * The device position (from Android's location providers) and the chosen city. Until the first fix
 * the position is the centre of Shenzhen, the city the app supports first.
 */
public class LocationUtil implements LocationListener {

	/**
	 * Written from onLocationChanged and read directly by other classes, such as for the search
	 * and distance text.
	 */
	public static double latitude = 22.543;
	public static double longitude = 114.058;
	/** The city the lists are for; replaced when the user picks another. */
	public static CITY city = shenzhen();
	/** The city the device is in. */
	public static CITY localCity = shenzhen();

	/**
	 * initUtil must run before startLocation, which uses this context.
	 */
	private static Context mContext;
	private static LocationUtil instance;
	private ReLocationListenner relocationListener;

	public interface ReLocationListenner {
		void relocation();
	}

	public static void initUtil(Context context) {
		mContext = context;
	}

	public static LocationUtil shareInstance() {
		if (instance == null) {
			instance = new LocationUtil();
		}
		return instance;
	}

	/**
	 * Only one listener is held; setting one replaces the previous.
	 */
	public void setRelocationListerner(ReLocationListenner listener) {
		this.relocationListener = listener;
	}

	/**
	 * Asks the GPS and network providers that exist for updates on the main thread; the last known
	 * fix, if any, is delivered at once. Without location permission nothing happens.
	 */
	public void startLocation() {
		LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		Location last = null;
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			// Providers the device lacks are skipped, because requestLocationUpdates rejects an
			// unknown provider name.
			if (!lm.getAllProviders().contains(provider)) {
				continue;
			}
			try {
				// A minimum time and distance of 0 ask for every update the provider sends.
				lm.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
				// The last known fix comes from the first provider that has one, GPS before
				// network.
				if (last == null) {
					last = lm.getLastKnownLocation(provider);
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
		if (last != null) {
			final Location fix = last;
			// Posted rather than called directly, so the fix arrives after startLocation returns,
			// on the main thread like live updates.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					onLocationChanged(fix);
				}
			});
		}
	}

	/** Runs on the main thread: keeps the fix and tells the relocation listener. */
	@Override
	public void onLocationChanged(Location location) {
		latitude = location.getLatitude();
		longitude = location.getLongitude();
		if (relocationListener != null) {
			relocationListener.relocation();
		}
	}

	/** Great-circle distance in metres between two points given in degrees. */
	public static double D_jw(double lat1, double lon1, double lat2, double lon2) {
		// Haversine formula with a mean Earth radius of 6371000 m. One degree of latitude comes to
		// about 111195 m.
		double la1 = Math.toRadians(lat1), la2 = Math.toRadians(lat2);
		double h = Math.pow(Math.sin((la2 - la1) / 2), 2)
				+ Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
		// asin of sqrt(h) gives half the central angle, hence the factor 2.
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	/** Shenzhen as the server knows it (see BelraRia_CityModel.getLocalSupportCity). */
	private static CITY shenzhen() {
		CITY c = new CITY();
		c.region_id = 77;
		c.region_name = "深圳";
		c.pinyin_name = "shenzhen";
		c.first_letter = "s";
		c.region_type = 3;
		return c;
	}
}
