/*
 * Map marker for a PoiInfo: it takes its position from the info's location and uses one
 * navigation-SDK drawable, which it swaps for another when activated.
 */
package com.baidu.basemarker;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.navisdk.R;

public class GasMarker extends BaseMarker {

	private PoiInfo mPoinInfo;

	/**
	 * poinfo must be non-null, because its location is read immediately.
	 */
	public GasMarker(PoiInfo poinfo) {

		this.mPoinInfo = poinfo;

		setLatLng(mPoinInfo.location);
		setMarkImg(R.drawable.nsdk_drawable_rg_ic_turn_right);
		malkeMark();
	}

	@Override
	public PoiInfo getPoinInfo() {
		return mPoinInfo;
	}

	/**
	 * This only replaces the stored info and does not move the marker.
	 */
	public void setPoinInfo(PoiInfo mPoinInfo) {
		this.mPoinInfo = mPoinInfo;
	}

	@Override
	public void setMarkerActive() {
		// This changes only the ImageView; the icon in overlay keeps the old image until malkeMark
		// runs again.
		img_mark.setImageResource(R.drawable.nsdk_drawable_rg_ic_turn_right_back);

	}
}
