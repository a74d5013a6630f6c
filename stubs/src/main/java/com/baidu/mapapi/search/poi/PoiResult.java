// Stand-in for the Baidu search SDK's PoiResult (one page of places found).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
	private final List<PoiInfo> pois;
	private final int total;

	PoiResult(List<PoiInfo> pois, int total) {
		this.pois = pois;
		this.total = total;
		error = total == 0 || pois.isEmpty() ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
	}

	/** The places of this page. */
	public List<PoiInfo> getAllPoi() {
		return pois;
	}

	/** The number of places found over all pages. */
	public int getTotalPoiNum() {
		return total;
	}
}
