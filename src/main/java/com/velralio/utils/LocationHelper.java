package com.velralio.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dp.android.elong.AppUtils;
import com.dp.android.elong.Globals;
import com.velralio.interfaces.EmptyLocationListener;

import java.io.File;
import java.util.HashMap;

/**
 * 管理地图相关资源
 *
 */
@SuppressWarnings("unchecked")
public final class LocationHelper {
    /**
     * 位置
     */
    public LocationClient client = null;
    /**
     * 最近获取的位置
     */
    public BDLocation lastLocation = null;
    public BDLocation previousLocation = null;
    public boolean available = false;
    public String city = null;
    public String address = null;
    public String street = null;
    private static LocationHelper instance;
    EmptyLocationListener locationListener = null;
    Context context;

    /**
     * Created on first call and reused afterwards. The cached location is loaded only at creation.
     */
    public static LocationHelper getInstance() {
        if (instance != null)
            return instance;
        instance = new LocationHelper();
        instance.loadCachedLocation();
        return instance;
    }

    private void loadCachedLocation() {
        try {
            // Same file name and keys that LocationReceiver writes after a valid fix.
            String path = Globals.getInstance().getCacheDir() + File.separator + "cache_location";
            Object result = AppUtils.readObjectFile(path);
            HashMap<String, Object> lruMap = null;
            if (result instanceof HashMap<?, ?>) {
                lruMap = (HashMap<String, Object>) result;
            }
            if (lruMap != null) {
                lastLocation = new BDLocation();
                lastLocation.setAddrStr((String) lruMap.get("addrStr"));
                lastLocation.setLatitude(AppUtils.toDoubleOr(lruMap.get("latitude")));
                lastLocation.setLongitude(AppUtils.toDoubleOr(lruMap.get("longitude")));
                city = (String) lruMap.get("city");
                address = (String) lruMap.get("addrStr");
            }
        } catch (Exception ex) {
        }
    }

    /**
     * 开启定位
     */
    public final void start(final Context context) {
        client = new LocationClient(context);
        this.context = context;
        // Reloads the cache so a saved location is available before the first fix arrives.
        loadCachedLocation();
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // Asks for a new fix every 5000 ms until LocationReceiver stops the client.
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);
        option.setProdName("com.dp.android.elong");
        client.setLocOption(option);
        locationListener = new LocationReceiver(this);
        client.registerLocationListener(locationListener);
        client.start();
        // The first request is made immediately instead of waiting for the scan interval.
        client.requestLocation();
    }

    public final void requestUpdate() {
        if (this.client != null) {
            // LocationReceiver stops the client after a valid fix, so it is restarted here before
            // requesting again.
            if (!this.client.isStarted())
                this.client.start();
            this.client.requestLocation();
        }
    }

    public final boolean hasValidLocation() {
        // Uses the same threshold as LocationReceiver: a latitude or longitude of 1 or below,
        // including the default 0, counts as no location.
        return lastLocation != null && lastLocation.getLatitude() > 1 && lastLocation.getLongitude() > 1;
    }
}
