// Stand-in for the Getui push SDK's PushManager: on/off state and client id kept in prefs; messages reach the app's receiver as the SDK broadcasts them.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.nio.charset.Charset;
import java.util.UUID;

public class PushManager {

    private static final String TAG = "PushManager";
    private static final String PREFS = "standin_getui_push";
    private static final PushManager INSTANCE = new PushManager();

    private boolean initialized;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts push for the app named by the manifest meta-data PUSH_APPID and hands the receiver this
     * install's client id (action 10002).
     */
    public void initialize(Context context) {
        Context app = context.getApplicationContext();
        String appId = appId(app);
        if (appId == null) {
            Log.e(TAG, "meta-data PUSH_APPID missing, push not started");
            return;
        }
        SharedPreferences prefs = prefs(app);
        String clientId = prefs.getString("clientid", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("clientid", clientId).commit();
        }
        initialized = true;
        Bundle extras = new Bundle();
        extras.putInt("action", 10002);
        extras.putString("clientid", clientId);
        broadcast(app, appId, extras);
    }

    public void turnOnPush(Context context) {
        prefs(context).edit().putBoolean("push_on", true).commit();
    }

    public void turnOffPush(Context context) {
        prefs(context).edit().putBoolean("push_on", false).commit();
    }

    public boolean isPushTurnedOn(Context context) {
        return prefs(context).getBoolean("push_on", true);
    }

    /**
     * Delivers a pass-through message (action 10001) as the push service would. Nothing arrives
     * before initialize or while push is off; the return value says whether it was sent.
     */
    public boolean deliver(Context context, String payload) {
        Context app = context.getApplicationContext();
        if (!initialized || !isPushTurnedOn(app)) {
            return false;
        }
        Bundle extras = new Bundle();
        extras.putInt("action", 10001);
        extras.putByteArray("payload", payload.getBytes(Charset.forName("UTF-8")));
        extras.putString("taskid", UUID.randomUUID().toString().replace("-", ""));
        extras.putString("messageid", UUID.randomUUID().toString().replace("-", ""));
        broadcast(app, appId(app), extras);
        return true;
    }

    private void broadcast(Context app, String appId, Bundle extras) {
        extras.putString("appid", appId);
        Intent intent = new Intent("com.igexin.sdk.action." + appId);
        intent.setPackage(app.getPackageName());
        intent.putExtras(extras);
        app.sendBroadcast(intent);
    }

    private static String appId(Context app) {
        try {
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(),
                    PackageManager.GET_META_DATA);
            Object appId = info.metaData == null ? null : info.metaData.get("PUSH_APPID");
            return appId == null ? null : appId.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
