/*
 * Starts the push SDK only when the code runs in the app's main process. It walks the running
 * processes looking for the entry with this pid and stops at the first one whose process name
 * equals the package name. Processes whose names add a suffix after the package name never match,
 * so they skip initialization.
 */
package com.velralio.push;

import android.app.ActivityManager;
import android.content.Context;

import com.igexin.sdk.PushManager;

import java.util.Iterator;
import java.util.List;

public final class PushInitializer {

    public static void initPushIfMainProcess(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        String packageName = context.getPackageName();
        boolean isMainProcess = false;
        int myPid = android.os.Process.myPid();
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = runningAppProcesses.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            ActivityManager.RunningAppProcessInfo info = iterator.next();
            if (info.pid == myPid && packageName.equals(info.processName)) {
                isMainProcess = true;
                break;
            }
        }
        if (isMainProcess) {
            PushManager.getInstance().initialize(context);
        }
    }
}
