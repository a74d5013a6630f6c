// Stand-in for the Baidu map SDK's MapView: a plain view holding its BaiduMap; it renders no map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MapView extends View {
	private final BaiduMap map = new BaiduMap();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void showZoomControls(boolean show) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	/** Touches go to the app's OnMapTouchListener. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		map.performTouch(event);
		return true;
	}

	/** A click on the view is a click on the map at the current centre. */
	@Override
	public boolean performClick() {
		super.performClick();
		map.performMapClick(map.getMapStatus().target);
		return true;
	}
}
