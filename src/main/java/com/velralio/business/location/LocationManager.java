/*
 * Hands out one shared locator that wraps a Baidu LocationClient and passes its results to
 * registered callbacks. The first getInstance call builds the client with a high-accuracy, bd09ll,
 * address-returning option and a scan span of 0. It then attaches a LocationReceiver and starts
 * the client, and that receiver writes back into listeners and lastSnapshot. requestLocation
 * registers the caller and either answers at once from a fresh stored snapshot or asks the client
 * for a new fix.
 */
package com.velralio.business.location;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;

public final class LocationManager {

    public static LocationManager getInstance(Context context) {

        // Once the instance exists, the context passed on later calls is ignored.
        if (LocationManager.instance == null) {

            LocationManager.instance = new LocationManager();

            LocationClientOption option = new LocationClientOption();

            // 高精度模式
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            // bd09ll 百度加密坐标系
            option.setCoorType("bd09ll");
            // 定位间隔
            option.setScanSpan(0);
            // 返回查询的地址信息
            option.setIsNeedAddress(true);
            // 是否需要设备方向结果
            option.setNeedDeviceDirect(false);

            LocationManager.instance.client = new LocationClient(context);
            LocationManager.instance.client.setLocOption(option);
            // The receiver holds this instance so it can reach the package-private listeners and
            // lastSnapshot fields.
            LocationManager.instance.client.registerLocationListener(new LocationReceiver(LocationManager.instance));
            LocationManager.instance.client.start();

        }

        return LocationManager.instance;

    }

    /** 定位客户端 */
    private LocationClient client = null;

    /** 单例 */
    private static LocationManager instance = null;

    /** 成功定位快照 */
    LocationSnapshot lastSnapshot;

    /** 监听者列表 */
    List<LocationCallback> listeners = new ArrayList<LocationCallback>();

    /**
     * 请求最新位置
     * 
     * @param listener 监听者
     * @return 定位客户端的请求结果, 快照仍新鲜时把它交给监听者并返回-1
     */
    public final int requestLocation(LocationCallback listener) {

        // The listener stays registered after this call, so it also gets every later result until
        // removeListener is called; the contains check keeps it from being added twice.
        if (!this.listeners.contains(listener)) {

            this.listeners.add(listener);

        }
        
        int result;

        // A snapshot is fresh for ten minutes after it was built, and only a result with a success
        // type code is ever stored here.
        if (this.lastSnapshot != null && this.lastSnapshot.isFresh()) {

            listener.onLocationReceived(this.lastSnapshot);
            // -1 marks that the answer came from the stored snapshot and that no client request
            // was made.
            result = -1;

        } else {

            // The result arrives later through LocationReceiver, which calls every registered
            // listener.
            result = this.client.requestLocation();

        }

        return result;

    }

    /**
     * 移除监听者
     * 
     * @param listener 监听者
     */
    public final void removeListener(LocationCallback listener) {

        this.listeners.remove(listener);

    }

}
