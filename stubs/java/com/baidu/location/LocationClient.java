// Stand-in for the Baidu location SDK's LocationClient: the fix comes from system property standin.location ("lat,lng,city,address"); without it every result says "no fix".
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocationClient {

    /** Result code of a failed fix: nothing to locate by. Coordinates are then Double.MIN_VALUE. */
    private static final int TYPE_NO_FIX = 62;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private long lastAsk;

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            locate();
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    /** The context only ties the client to the app; results come from the setting. */
    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /** Starts locating: the first result follows on the main looper, then one per scan span if it is 1000 ms or more. */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        lastAsk = SystemClock.elapsedRealtime();
        handler.post(scan);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(scan);
    }

    public boolean isStarted() {
        return started;
    }

    /** 0: a result will follow; 1: not started; 2: no listener; 6: asked again within a second. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        if (listeners.isEmpty()) {
            return 2;
        }
        if (SystemClock.elapsedRealtime() - lastAsk < 1000) {
            return 6;
        }
        lastAsk = SystemClock.elapsedRealtime();
        handler.post(new Runnable() {
            @Override
            public void run() {
                locate();
            }
        });
        return 0;
    }

    private void locate() {
        if (!started) {
            return;
        }
        lastAsk = SystemClock.elapsedRealtime();
        BDLocation location = currentFix();
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(location);
        }
    }

    private BDLocation currentFix() {
        BDLocation location = new BDLocation();
        location.latitude = Double.MIN_VALUE;
        location.longitude = Double.MIN_VALUE;
        location.locType = TYPE_NO_FIX;
        String setting = System.getProperty("standin.location");
        String[] parts = setting == null ? new String[0] : setting.split(",", 4);
        if (parts.length < 2) {
            return location;
        }
        try {
            double latitude = Double.parseDouble(parts[0].trim());
            double longitude = Double.parseDouble(parts[1].trim());
            location.latitude = latitude;
            location.longitude = longitude;
            location.locType = BDLocation.TypeNetWorkLocation;
        } catch (NumberFormatException e) {
            return location;
        }
        if (option.needAddress) {
            location.city = parts.length > 2 ? parts[2].trim() : null;
            location.addrStr = parts.length > 3 ? parts[3].trim() : null;
        }
        return location;
    }
}
