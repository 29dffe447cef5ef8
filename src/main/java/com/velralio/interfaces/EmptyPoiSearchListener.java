/*
 * POI search listener whose two callbacks, one for detail results and one for list results, both
 * do nothing, so each result it gets is dropped.
 */
package com.velralio.interfaces;

import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;

public class EmptyPoiSearchListener implements OnGetPoiSearchResultListener {
	@Override
	public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
		// empty
	}

	@Override
	public void onGetPoiResult(PoiResult poiResult) {
		// empty
	}
}
