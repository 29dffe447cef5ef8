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

        // Null results are dropped and leave lastSnapshot unchanged.
        if (location == null) {

            return;

        }

        LocationSnapshot snapshot = new LocationSnapshot(location);

        for (LocationCallback callback : this.manager.listeners) {

            callback.onLocationReceived(snapshot);

        }

        // Any non-null result is stored whatever its type code, so failure results also count as
        // fresh.
        this.manager.lastSnapshot = snapshot;

        return;

    }

}
