// Stand-in for the Baidu map SDK's MapStatus (centre of the map).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
	/** Centre of the map; null until the app first centres it. */
	public LatLng target;
}
