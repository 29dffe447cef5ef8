/*
 * Stores WeChat login and payment state in one private preferences file, with typed static getters
 * and setters for two strings and four flags. Every public method goes through the four private
 * helpers. Those helpers reject a null context or key with IllegalArgumentException and open the
 * same file each time. Writes use commit, so they finish before the call returns. Missing strings
 * read as null and missing flags as false.
 */
package com.dp.android.elong.wxapi;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPrefsHelper {

    /**
     * Name of the preferences file shared by every key below; changing it leaves previously saved
     * values in the old file, where they are no longer read.
     */
    private static final String WEIXIN_FILE_KEY = "WXSharedPreferencesTools";
    private static final String KEY_TOKEN = "WX.token";
    private static final String KEY_REFRESH_TOKEN = "WX.refrsh_token";
    private static final String KEY_IS_WEIXIN_PAY = "WX.weixin_pay";
    private static final String KEY_IS_FROM_LOGIN = "WX.from_login";
    private static final String KEY_IS_WEIXIN_STATUS = "WX.weixin_status";
    private static final String KEY_IS_WEIXIN_RESULT = "WX.weixin_result";
    /**
     * Lazily created singleton; the instance holds no data, since all state is reached through the
     * static methods.
     */
    private static SharedPrefsHelper instance;

    private SharedPrefsHelper() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized SharedPrefsHelper getInstance() {
        if (instance != null) {
            return instance;
        }
        SharedPrefsHelper mSharedPreferencedTools = new SharedPrefsHelper();
        instance = mSharedPreferencedTools;
        return mSharedPreferencedTools;
    }

    public static void saveToken(Context context, String str) {
        putString(context, KEY_TOKEN, str);
    }

    private static void putString(Context context, String key, String value) {
        if (context == null || key == null) {
            // Arguments are checked before the file is opened, so a bad call fails without
            // touching stored data.
            throw new IllegalArgumentException("SharePreferedTools.saveString context or key is null");
        }
        // MODE_PRIVATE keeps the file to this app; commit blocks until the write completes, and
        // its boolean result is ignored.
        SharedPreferences.Editor edit = context.getSharedPreferences(WEIXIN_FILE_KEY, Context.MODE_PRIVATE).edit();
        edit.putString(key, value);
        edit.commit();
    }

    private static void putBoolean(Context context, String key, boolean z) {
        if (context == null || key == null) {
            throw new IllegalArgumentException("SharePreferedTools.saveBoolean context or key is null");
        }
        SharedPreferences.Editor edit = context.getSharedPreferences(WEIXIN_FILE_KEY, Context.MODE_PRIVATE).edit();
        edit.putBoolean(key, z);
        edit.commit();
    }

    public static void setWeixinPay(Context context, boolean z) {
        putBoolean(context, KEY_IS_WEIXIN_PAY, z);
    }

    public static boolean isWeixinPay(Context context) {
        return getBoolean(context, KEY_IS_WEIXIN_PAY);
    }

    public static void saveRefreshToken(Context context, String str) {
        putString(context, KEY_REFRESH_TOKEN, str);
    }

    public static void setFromLogin(Context context, boolean z) {
        putBoolean(context, KEY_IS_FROM_LOGIN, z);
    }

    public static boolean isFromLogin(Context context) {
        return getBoolean(context, KEY_IS_FROM_LOGIN);
    }

    public static String getToken(Context context) {
        return getString(context, KEY_TOKEN);
    }

    public static void setWeixinStatus(Context context, boolean z) {
        putBoolean(context, KEY_IS_WEIXIN_STATUS, z);
    }

    private static boolean getBoolean(Context context, String key) {
        if (context == null || key == null) {
            throw new IllegalArgumentException("SharePreferedTools.getInt context or key is null");
        }
        // An unset flag reads as false, so every is* method returns false until its setter has
        // run.
        return context.getSharedPreferences(WEIXIN_FILE_KEY, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static String getRefreshToken(Context context) {
        return getString(context, KEY_REFRESH_TOKEN);
    }

    private static String getString(Context context, String key) {
        if (context == null || key == null) {
            throw new IllegalArgumentException("SharePreferedTools.getString context or key is null");
        }
        // An unset key reads as null, so callers of getToken and getRefreshToken must handle null.
        return context.getSharedPreferences(WEIXIN_FILE_KEY, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void setWeixinResult(Context context, boolean weixinResult) {
        putBoolean(context, KEY_IS_WEIXIN_RESULT, weixinResult);
    }

    public static boolean isWeixinStatus(Context context) {
        return getBoolean(context, KEY_IS_WEIXIN_STATUS);
    }

    public static boolean isWeixinResult(Context context) {
        return getBoolean(context, KEY_IS_WEIXIN_RESULT);
    }
}
