package com.velralio.utils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

final class ActivityLocationListener implements BDLocationListener {
    ActivityLocationListener(BaseLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceiveLocation(BDLocation location) {
        // Any non-null fix replaces lastLocation with the received one.
        if (location != null) {
            activity.lastLocation = location;
        }
    }

    final BaseLocationActivity activity;
}
