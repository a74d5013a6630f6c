// Stand-in for the Baidu navigation SDK's BaiduNaviManager: the engine always starts, routes go to the app's navigator screen.
package com.baidu.navisdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;

public class BaiduNaviManager {
	/** Keys of the Bundle given to OnStartNavigationListener.onJumpToNavigator: names (String), lon/lat (double). */
	public static final String START_NAME = "start_name", START_LON = "start_lon", START_LAT = "start_lat",
			END_NAME = "end_name", END_LON = "end_lon", END_LAT = "end_lat";

	private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();

	public interface OnStartNavigationListener {
		void onJumpToNavigator(Bundle configParams);

		void onJumpToDownloader();
	}

	public static BaiduNaviManager getInstance() {
		return INSTANCE;
	}

	/** On the main thread: engineInitStart, engineInitSuccess, then the key check reports 0 (ok). */
	public void initEngine(Activity activity, String sdcardDir, final BNaviEngineManager.NaviEngineInitListener listener,
			final LBSAuthManagerListener authListener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.engineInitStart();
				listener.engineInitSuccess();
				authListener.onAuthResult(0, null);
			}
		});
	}

	/** On the main thread, hands the listener a Bundle with the start and end points (keys above). */
	public void launchNavigator(Activity activity, BNaviPoint start, BNaviPoint end, int strategy, boolean realGps,
			int mode, final OnStartNavigationListener listener) {
		// strategy, realGps and mode are ignored here; Baidu's navigator plans and simulates the
		// route by them.
		final Bundle b = new Bundle();
		b.putString(START_NAME, start.getName());
		b.putDouble(START_LON, start.getLongitude());
		b.putDouble(START_LAT, start.getLatitude());
		b.putString(END_NAME, end.getName());
		b.putDouble(END_LON, end.getLongitude());
		b.putDouble(END_LAT, end.getLatitude());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onJumpToNavigator(b);
			}
		});
	}
}
