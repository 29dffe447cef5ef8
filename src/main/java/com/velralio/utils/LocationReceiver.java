package com.velralio.utils;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.dp.android.elong.AppUtils;
import com.velralio.interfaces.EmptyLocationListener;

import java.io.File;
import java.util.HashMap;

final class LocationReceiver extends EmptyLocationListener {
    @Override
    public final void onReceiveLocation(BDLocation location) {
        // Fixes with a coordinate of 1 or below are treated as invalid and requested again.
        // lastLocation is not overwritten.
        if (location == null || location.getLatitude() <= 1 || location.getLongitude() <= 1) {
            //非正常位置，重新获取位置
            owner.client.requestLocation();
            return;
        }
        owner.lastLocation = location;
        if (location.getLocType() == BDLocation.TypeGpsLocation) {
            Log.e("BDMapManager", "BDLocation.TypeGpsLocation,getLatitude:" + location.getLatitude()
                    + ",getLongitude:" + location.getLongitude());
        } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
            // The city is updated only for network fixes, which carry address data.
            owner.city = AppUtils.matchCityName(owner.context, location.getCity());
            owner.address = location.getAddrStr();
            Log.e("BDMapManager", "BDLocation.TypeNetWorkLocation,getAddrStr:" + location.getAddrStr());
            Log.e("BDMapManager", "getLatitude:" + location.getLatitude()
                    + ",getLongitude:" + location.getLongitude());
        } else {
            Log.e("BDMapManager", "getLatitude:" + location.getLatitude()
                    + ",getLongitude:" + location.getLongitude());
        }
        // After the first valid fix the listener is removed and the client stopped, so start or
        // requestUpdate is needed for another fix.
        if (owner.client != null && owner.client.isStarted()) {
            if (owner.locationListener != null) {
                owner.client.unRegisterLocationListener(owner.locationListener);
                owner.client.stop();
            }
        }
        String path = owner.context.getCacheDir() + File.separator + "cache_location";
        HashMap<String, Object> cacheMap = new HashMap<String, Object>();
        cacheMap.put("latitude", owner.lastLocation.getLatitude());
        cacheMap.put("longitude", owner.lastLocation.getLongitude());
        cacheMap.put("addrStr", owner.lastLocation.getAddrStr());
        // The raw city from the fix is cached, not the value matched above. loadCachedLocation
        // reads these same keys.
        cacheMap.put("city", owner.lastLocation.getCity());
        AppUtils.saveObject(path, cacheMap);
    }

    LocationReceiver(LocationHelper owner) {
        this.owner = owner;
    }

    final LocationHelper owner;
}
