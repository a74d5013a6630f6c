/*
 * Map marker for a SHANGHU record: it builds its position from the record's latitude and longitude
 * and uses the app's shop map icon.
 */
package com.baidu.basemarker;

import com.baidu.mapapi.model.LatLng;
import com.quabetix.belraria.R;
import com.quabetix.belraria.protocol.SHANGHU;

public class ShanghuMarker extends BaseMarker {

	private SHANGHU shanghu;

	public ShanghuMarker(SHANGHU shanghu) {

		this.shanghu = shanghu;
		// shanghu must be non-null; its coordinates are read here and the icon is built right
		// after.
		setLatLng(new LatLng(shanghu.latitude, shanghu.longitude));
		setMarkImg(R.drawable.belraria_shanghu_map_icon);
		super.malkeMark();

	}

	public SHANGHU getShanghu() {
		return shanghu;
	}

	/**
	 * This only replaces the record and does not move the marker.
	 */
	public void setShanghu(SHANGHU shanghu) {
		this.shanghu = shanghu;
	}

	@Override
	public void setMarkerActive() {

	}
}
