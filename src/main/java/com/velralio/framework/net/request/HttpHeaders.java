/*
 * Builds and caches the common request headers: channel, device ID, client type, app version, OS
 * version, session token and a user trace ID. The first getHeaders call fills a static map from
 * the "HttpHeader" preferences and package info. Later calls return that same map, so entries
 * callers put into it carry over to all requests. setSessionToken saves the token and also updates
 * the cached map once it exists.
 */
package com.velralio.framework.net.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.velralio.base.AppContext;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class HttpHeaders
{
    /**
     * This stays null until the first getHeaders call, and is then returned by reference on every
     * call after that.
     */
    private static Map<String, String> cachedHeaders;
    
    private HttpHeaders()
    {
    }
    
    public static final Map<String, String> getHeaders()
    {
        if (cachedHeaders != null)
        {
            return cachedHeaders;
        }
        
        cachedHeaders = new HashMap<String, String>();
        String channelId = AppContext.getContext()
            .getSharedPreferences("HttpHeader", Context.MODE_PRIVATE)
            .getString("channelId",
                "");
        // When no channel is saved yet, it is read from the manifest meta-data and committed.
        // Later process starts then read it straight from preferences.
        if (channelId == null || channelId.length() <= 0)
        {
            channelId = getChannelId();
            SharedPreferences preferences = AppContext.getContext()
                .getSharedPreferences("HttpHeader", Context.MODE_PRIVATE);
            
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("channelId", channelId);
            editor.commit();
        }
        cachedHeaders.put("ChannelId", channelId);
        
        // The device ID, version name and OS version are computed once, when the cache is built,
        // and are not refreshed afterwards.
        cachedHeaders.put("DeviceId", getDeviceId());
        
        cachedHeaders.put("ClientType", "3");
        
        cachedHeaders.put("Version", getVersionName());
        
        cachedHeaders.put("AuthCode", "");
        
        cachedHeaders.put("OsVersion", "android_" + Build.VERSION.RELEASE);
        
        // This is null when no token has been saved; HashMap accepts null values.
        cachedHeaders.put("SessionToken",
            AppContext.getContext().getSharedPreferences("HttpHeader", Context.MODE_PRIVATE)
                .getString("token", null));
        
        // This value is generated once per cache, so it stays the same for the whole process. The
        // TraceId set in BaseRequestHandler is new for each request.
        cachedHeaders.put("UserTraceId", UUID.randomUUID().toString());
        return cachedHeaders;
    }
    
    public static final void setSessionToken(String token)
    {
        SharedPreferences sharedPreferences = AppContext.getContext()
            .getSharedPreferences("HttpHeader",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("token", token);
        editor.commit();
        // Before the cache is built, the token is only saved to preferences; getHeaders reads it
        // from there later.
        if (cachedHeaders != null)
        {
            cachedHeaders.put("SessionToken", token);
        }
    }
    
    /**
     * Uses the telephony device ID when it is available. It falls back to ANDROID_ID when that ID
     * is empty or when the call throws, for example a SecurityException when the permission is
     * missing.
     */
    public static final String getDeviceId()
    {
        Context context = AppContext.getContext();
        try
        {
            TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = manager.getDeviceId();
            if (TextUtils.isEmpty(deviceId))
            {
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            return deviceId;
        }
        catch (Exception ex1)
        {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }
    
    /**
     * Reads the channel string from the application's manifest meta-data. It returns "" when the
     * package cannot be found.
     */
    private static final String getChannelId()
    {
        Context context = AppContext.getContext();
        String ChannelId = "";
        try
        {
            ApplicationInfo appInfo = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            ChannelId = appInfo.metaData.getString("UMENG_CHANNEL");
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return ChannelId;
    }
    
    /**
     * Reads the installed package's versionName. It returns "" when the package lookup fails.
     */
    private static String getVersionName()
    {
        String versionName = "";
        Context context = AppContext.getContext();
        try
        {
            versionName = context.getPackageManager()
                .getPackageInfo(
                    context.getPackageName(),
                    0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
        }
        return versionName;
    }
}
