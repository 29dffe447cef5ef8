/*
 * Holds the latest location fix, a Tagged callback and state flags for a location client. The
 * constructor can restore a fix saved in a Bundle. The LocationListenerImpl built from this
 * instance writes each non-null fix it receives into location.
 */
package com.velralio.utils;

import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.velralio.interfaces.Tagged;

/**
 * <基本位置定位类>
 * 
 */
public final class BaseLocation {

    public BDLocation location;
    protected final Tagged callback;
    protected boolean ready;
    protected boolean enabled = false;
    protected boolean active;
    /**
     * This is built during field initialisation, before the constructor body sets callback. The
     * listener only stores the reference and reads the owner's fields when a fix arrives.
     */
    protected final BDLocationListener locationListener = new LocationListenerImpl(this);

    /**
     * 基本位置定位类的构造函数
     * 
     * @param t
     *            Tagged对象
     * @param bundle
     *            Bundle对象
     * @param enabled
     */
    public BaseLocation(Tagged t, Bundle bundle, boolean enabled) {
        this.callback = t;
        this.ready = true;
        this.active = true;
        if (bundle != null) {
            // If the "locate" key is absent, getParcelable returns null and location stays null.
            location = bundle.getParcelable("locate");
        }
        this.enabled = enabled;
    }

    public final void checkActive() {
        @SuppressWarnings("unused")
        boolean b = this.active;
    }

    public final void checkReady() {
        @SuppressWarnings("unused")
        boolean b = this.ready;
    }

}
