// Stand-in for the Baidu map SDK's BitmapDescriptor (a marker icon image).
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
