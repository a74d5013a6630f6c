// Stand-in for the Baidu map SDK's MapPoi (a place label clicked on the map).
package com.baidu.mapapi.map;

public class MapPoi {
}
