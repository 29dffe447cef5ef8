package com.velralio.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.dp.android.elong.Globals;
import com.velralio.framework.net.util.ProxyConfig;

public final class NetworkUtils
{
  /**
   * Within this class only isNetworkConnected writes this, and only when Wi-Fi is connected.
   */
  public static String macAddress = "00:00:00:00:00:00";

  public static final boolean isWapNetwork()
  {
    return getNetworkEntity().isWap;
  }

  /**
   * Checks Wi-Fi (type 1) before mobile (type 0). Any exception makes the result false.
   */
  public static final boolean isNetworkConnected(Context paramContext)
  {
    boolean i = false;
    try
    {
      ConnectivityManager localConnectivityManager = (ConnectivityManager)paramContext.getSystemService("connectivity");
      NetworkInfo localNetworkInfo1 = localConnectivityManager.getNetworkInfo(1);
      if ((localNetworkInfo1 != null) && (localNetworkInfo1.getState() == NetworkInfo.State.CONNECTED))
      {
        macAddress = ((WifiManager)paramContext.getSystemService("wifi")).getConnectionInfo().getMacAddress();
        i = true;
      }
      else
      {
        NetworkInfo localNetworkInfo2 = localConnectivityManager.getNetworkInfo(0);
        if ((localNetworkInfo2 != null) && (localNetworkInfo2.getState() == NetworkInfo.State.CONNECTED))
          i = true;
        else
          i = false;
      }
    }
    catch (Exception localException)
    {
    }
    return i;
  }

  /**
   * The codes match getNetworkDescription: 2 is WIFI, subtypes 1, 2, 4 and 7 give 1 (2G), and
   * subtype 13 gives 3 (4G). Every other mobile subtype gives 0, shown as 3G.
   */
  public static final int getNetworkType()
  {
    ProxyConfig localNetworkEntity = getNetworkEntity();
    if (localNetworkEntity.networkType == 1)
      return 2;
    if ((localNetworkEntity.subtype == 7) || (localNetworkEntity.subtype == 4) || (localNetworkEntity.subtype == 2) || (localNetworkEntity.subtype == 1))
      return 1;
    if (localNetworkEntity.subtype == 13)
      return 3;
    return 0;
  }

  public static final String getWapProxyServer()
  {
    return getNetworkEntity().proxyHost;
  }

  /**
   * A new entity is built on every call from the current active network. Only a mobile network
   * (type 0) gets WAP detection and a subtype; Wi-Fi sets only networkType 1.
   */
  public static final ProxyConfig getNetworkEntity()
  {
    ProxyConfig localNetworkEntity = new ProxyConfig();
    NetworkInfo localNetworkInfo = ((ConnectivityManager)Globals.getInstance().getSystemService("connectivity")).getActiveNetworkInfo();
    if ((localNetworkInfo != null) && (localNetworkInfo.getType() == 0))
    {
      String str = localNetworkInfo.getExtraInfo();
      if (str != null)
      {
        // The APN extra info is matched as a lowercase substring, and the first matching name
        // wins.
        str = str.toLowerCase();
        if (str.contains("cmwap"))
        {
          localNetworkEntity.isWap = true;
          localNetworkEntity.proxyHost = "10.0.0.172";
        }
        else if (str.contains("ctwap"))
        {
          localNetworkEntity.isWap = true;
          localNetworkEntity.proxyHost = "10.0.0.200";
        }
        else if (str.contains("uniwap"))
        {
          localNetworkEntity.isWap = true;
          localNetworkEntity.proxyHost = "10.0.0.172";
        }
      }
      localNetworkEntity.networkType = 0;
      localNetworkEntity.subtype = localNetworkInfo.getSubtype();
    }
    if ((localNetworkInfo != null) && (localNetworkInfo.getType() == 1))
      localNetworkEntity.networkType = 1;
    return localNetworkEntity;
  }

  /**
   * Returns the operator name and network label joined by ';', for example the operator name
   * followed by ";4G". Any exception leaves "unknown".
   */
  public static final String getNetworkDescription()
  {
    String str1 = "unknown";
    try
    {
      TelephonyManager localTelephonyManager = (TelephonyManager)Globals.getInstance().getSystemService("phone");
      int i = getNetworkType();
      if (((ConnectivityManager)Globals.getInstance().getSystemService("connectivity")).getActiveNetworkInfo() == null)
        i = -1;
      String str2 = "unknown";
      switch (i)
      {
      case 0:
        str2 = "3G";
        break;
      case 1:
        str2 = "2G";
        break;
      case 2:
        str2 = "WIFI";
        break;
      case 3:
        str2 = "4G";
      }
      str1 = localTelephonyManager.getNetworkOperatorName() + ";" + str2;
    }
    catch (Exception localException)
    {
    }
    return str1;
  }
}
