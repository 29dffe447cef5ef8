/*
 * Builds an AppInfo that describes the running package, using the platform package manager.
 * getAppInfo looks the package up by the context's own package name. It then copies the label,
 * version name, icon, package name and version code into a new AppInfo, which is also kept in a
 * field. If the lookup fails, the AppInfo is returned with none of those values set.
 */
package com.velralio.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.android.elong.train.R;
import com.velralio.entity.AppInfo;

public final class AppInfoProvider
{
  public static String tag = "PakageInfoProvider";
  private AppInfo appInfo;
  private Context context;

  public AppInfoProvider(Context paramContext)
  {
    this.context = paramContext;
  }

  public final AppInfo getAppInfo()
  {
    PackageManager localPackageManager = this.context.getPackageManager();
    Object localObject = null;
    try
    {
      // Flags of 0 request no optional data. A NameNotFoundException is swallowed and leaves
      // localObject null.
      PackageInfo localPackageInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
      localObject = localPackageInfo;
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException)
    {
    }
    // Each call creates a fresh AppInfo, which replaces the one stored by any earlier call.
    this.appInfo = new AppInfo();
    this.context.getString(R.string.app_name);
    this.context.getResources().getString(R.string.app_name);
    if (localObject == null)
    {
      return this.appInfo;
    }
    // The name comes from the application info's label rather than from a string resource.
    String str2 = ((PackageInfo)localObject).applicationInfo.loadLabel(localPackageManager).toString();
    this.appInfo.setAppName(str2);
    String str1 = ((PackageInfo)localObject).versionName;
    this.appInfo.setVersionName(str1);
    Drawable localDrawable = ((PackageInfo)localObject).applicationInfo.loadIcon(localPackageManager);
    this.appInfo.setAppIcon(localDrawable);
    this.appInfo.setPackageName(((PackageInfo)localObject).packageName);
    this.appInfo.setVersionCode(((PackageInfo)localObject).versionCode);
    return this.appInfo;
  }
}
