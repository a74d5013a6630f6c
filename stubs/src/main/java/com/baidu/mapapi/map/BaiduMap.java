// Stand-in for the Baidu map SDK's BaiduMap: keeps overlays, status, location, the traffic switch and listeners; draws nothing.
package com.baidu.mapapi.map;

import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	private final List<Marker> markers = new ArrayList<Marker>();
	private final MapStatus status = new MapStatus();
	private MyLocationData locationData;
	private boolean traffic;
	private InfoWindow infoWindow;
	private OnMarkerClickListener markerClickListener;
	private OnMapClickListener mapClickListener;
	private OnMapTouchListener mapTouchListener;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}

	public void setMyLocationConfigeration(MyLocationConfiguration config) {
	}

	/**
	 * Ignored here; Baidu's map shows or hides the own-position layer by this.
	 */
	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
	}

	public void setTrafficEnabled(boolean enabled) {
		traffic = enabled;
	}

	public boolean isTrafficEnabled() {
		return traffic;
	}

	/** Adds a marker for MarkerOptions; other options add nothing and give null. */
	public Overlay addOverlay(OverlayOptions options) {
		if (!(options instanceof MarkerOptions)) {
			return null;
		}
		MarkerOptions o = (MarkerOptions) options;
		Marker marker = new Marker(o.getPosition());
		markers.add(marker);
		return marker;
	}

	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
	}

	public void hideInfoWindow() {
		infoWindow = null;
	}

	public void animateMapStatus(MapStatusUpdate update) {
		// Applied at once here; Baidu's map animates the move.
		update.applyTo(status);
	}

	/** Removes the markers and the info window. */
	public void clear() {
		markers.clear();
		infoWindow = null;
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener l) {
		markerClickListener = l;
	}

	public void setOnMapClickListener(OnMapClickListener l) {
		mapClickListener = l;
	}

	public void setOnMapTouchListener(OnMapTouchListener l) {
		mapTouchListener = l;
	}

	/** Clicks a marker as a user would: the app's OnMarkerClickListener gets it. */
	public boolean performMarkerClick(Marker marker) {
		return markerClickListener != null && markerClickListener.onMarkerClick(marker);
	}

	/** Clicks the map at a point: the app's OnMapClickListener gets it. */
	public void performMapClick(LatLng point) {
		if (mapClickListener != null) {
			mapClickListener.onMapClick(point);
		}
	}

	/** Hands a touch to the app's OnMapTouchListener. */
	public void performTouch(MotionEvent event) {
		if (mapTouchListener != null) {
			mapTouchListener.onTouch(event);
		}
	}

	public List<Marker> getMarkers() {
		return markers;
	}

	public InfoWindow getInfoWindow() {
		return infoWindow;
	}

	public MyLocationData getMyLocationData() {
		return locationData;
	}
}
