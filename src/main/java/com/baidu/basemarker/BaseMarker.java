/*
 * Gives each map marker its own inflated layout with an image, then turns that view into marker
 * options for the Baidu map. Subclasses set a position and an image, then call malkeMark, which
 * snapshots the view into a BitmapDescriptor and stores a MarkerOptions in overlay. The caller
 * adds overlay to the map and hands the resulting Marker back through addMarker. Because the icon
 * is captured inside malkeMark, the position and image must be set before that call.
 */
package com.baidu.basemarker;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.quabetix.belraria.R;
import com.quabetix.belraria.Utils.map.LocationUtil;
import com.quabetix.belraria.belrariaApp;

public abstract class BaseMarker {

	private View markView;
	private Marker mMarker;

	private BitmapDescriptor bitmap;
	public OverlayOptions overlay;

	private LatLng point;

	protected ImageView img_mark;

	/**
	 * initView runs here, before any subclass constructor body, so img_mark already exists when
	 * subclasses call setMarkImg.
	 */
	public BaseMarker() {
		initView();
	}

	public void initView() {
		markView = LayoutInflater.from(belrariaApp.getInstance()).inflate(
				R.layout.shanghu_map_item, null);
		img_mark = (ImageView) markView.findViewById(R.id.img_mark);
	}

	public View getMarkView() {
		return markView;
	}

	/**
	 * Later image changes do not update the icon already built unless this is called again.
	 */
	public void malkeMark() {

		// With no position set, it falls back to the current coordinates held in LocationUtil.
		if (point == null) {
			point = new LatLng(LocationUtil.latitude, LocationUtil.longitude);
		}
		bitmap = BitmapDescriptorFactory.fromView(markView);
		overlay = new MarkerOptions().position(point).icon(bitmap);
	}

	/**
	 * Returns null in the base class; subclasses that carry a PoiInfo override it.
	 */
	public PoiInfo getPoinInfo() {
		return null;
	}

	public void setLatLng(LatLng latlng) {

		this.point = latlng;

	}

	public void setMarkImg(int imgID) {
		img_mark.setImageResource(imgID);
	}

	public OverlayOptions getOverlay() {

		return overlay;
	}

	public void addMarker(Marker marker) {
		this.mMarker = marker;
	}

	public Marker getMarker() {
		return mMarker;
	}

	public LatLng getLatLong() {

		return point;
	}

	// 将view转换为位图
	public static Bitmap getBitmapFromView(View view) {
		// UNSPECIFIED specs let the view take its own natural size, which is then laid out at the
		// origin before the drawing cache is built.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		return view.getDrawingCache();
	}

	/**
	 * mark激活效果
	 */
	public abstract void setMarkerActive();
}
