// Stand-in for the Baidu search SDK's GeoCoder (created by the app, never asked anything).
package com.baidu.mapapi.search.geocode;

public class GeoCoder {
	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}
}
