// Stand-in for the Baidu map SDK's BitmapDescriptorFactory (marker icons from views; nothing is drawn here).
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromView(View view) {
		return new BitmapDescriptor();
	}
}
