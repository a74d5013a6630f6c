// Stand-in for the Baidu map SDK's MapStatusUpdate (a change of centre; a zoom changes nothing here).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
	private final LatLng target;

	MapStatusUpdate(LatLng target) {
		this.target = target;
	}

	void applyTo(MapStatus status) {
		if (target != null) {
			status.target = target;
		}
	}
}
