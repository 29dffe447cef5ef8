// Stand-in for the Baidu map SDK's SDKInitializer (keeps the application context the map services run in).
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context appContext;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }
}
