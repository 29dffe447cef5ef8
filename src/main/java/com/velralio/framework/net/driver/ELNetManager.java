/*
 * Process-wide holder for the network driver. getInstance lazily creates the single instance, and
 * init stores the context and builds the driver by reflection from DriverClassName. getDriver
 * returns the driver only after init has completed, so init must run first.
 */
package com.velralio.framework.net.driver;

import android.content.Context;

public final class ELNetManager {
    private static ELNetManager instance;

    private Context context;

    private IRequestDriver driver;

    private boolean initialized;

    public final Context getContext() {
        return context;
    }

    public static synchronized ELNetManager getInstance() {
        if (instance == null) {
            instance = new ELNetManager();
        }
        return instance;
    }

    /**
     * 初始化框架, 建议在Application中初始化{@link android.app.Application#onCreate()}
     * 
     * @param context
     *            上下文
     */
    public final void init(final Context context) {
        this.context = context;
        if (this.context == null) {
            throw new IllegalArgumentException("init method param context can not be null.");
        }

        try {
            // The named class needs a public no-argument constructor and must implement
            // IRequestDriver. Any failure here, including one thrown by driver.init, is wrapped in
            // RuntimeException and leaves initialized unset.
            driver = (IRequestDriver) Class.forName(DriverClassName.className).newInstance();
            driver.init(this.context);
        } catch (Exception e) {
            throw new RuntimeException("Exception when new IRequestDriver instance.", e);
        }

        // Set last, so that getDriver keeps throwing if any earlier step failed. Calling init
        // again builds a new driver that replaces the old one.
        initialized = true;
    }

    public final IRequestDriver getDriver() {
        if (!initialized) {
            throw new IllegalStateException("ELNetManager has'nt init. call ELNetManager init method in your application's oncreate.");
        }

        return driver;
    }
}
