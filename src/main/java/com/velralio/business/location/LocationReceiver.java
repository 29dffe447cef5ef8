/*
 * Bridges Baidu location callbacks to the manager. Each non-null result is wrapped in a snapshot
 * and passed to every registered callback. It is kept as the manager's last snapshot only when its
 * type code is a success.
 */
package com.velralio.business.location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

final class LocationReceiver implements BDLocationListener {

    final LocationManager manager;

    LocationReceiver(LocationManager manager) {

        this.manager = manager;

    }

    @Override
    public final void onReceiveLocation(BDLocation location) {

        // A null result reaches no callback and leaves the stored snapshot unchanged.
        if (location == null) {

            return;

        }

        LocationSnapshot snapshot = new LocationSnapshot(location);

        // Callbacks get failure results too; only the storing below is filtered.
        for (LocationCallback callback : this.manager.listeners) {

            callback.onLocationReceived(snapshot);

        }

        // Only results with a successful type code are stored, so failure results do not count as
        // fresh.
        int locType = location.getLocType();
        if (locType == BDLocation.TypeGpsLocation
                || locType == BDLocation.TypeNetWorkLocation
                || locType == BDLocation.TypeOffLineLocation
                || locType == BDLocation.TypeCacheLocation) {

            this.manager.lastSnapshot = snapshot;

        }

        return;

    }

}
