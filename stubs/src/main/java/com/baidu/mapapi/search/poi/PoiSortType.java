// Stand-in for the Baidu search SDK's PoiSortType (order of nearby results).
package com.baidu.mapapi.search.poi;

public enum PoiSortType {
	distance_from_near_to_far
}
