/*
 * Map POI search callback for the booking-success screen: a null or failed result shows a "not
 * found" toast, and a successful result copies the city and coordinates of the first POI into the
 * activity.
 */
package com.velralio.activity.railway;

import android.widget.Toast;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.velralio.interfaces.EmptyPoiSearchListener;

final class PoiSearchListener extends EmptyPoiSearchListener {
	final RailwayOrderBookingSuccessActivity activity;

	PoiSearchListener(RailwayOrderBookingSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onGetPoiResult(PoiResult result) {
		// The two conditions are exact complements, so exactly one of the branches runs.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this.activity, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
		}
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Only the first POI is used, and its location is stored both whole and as separate
			// latitude and longitude.
			PoiInfo info = (PoiInfo) result.getAllPoi().get(0);
			this.activity.cityName = info.city;
			this.activity.location = info.location;
			this.activity.latitude = info.location.latitude;
			this.activity.longitude = info.location.longitude;
		}
	}
}
