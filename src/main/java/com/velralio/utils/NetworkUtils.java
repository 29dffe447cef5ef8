/*
 * Reports the device's network state from the platform connectivity services. getNetworkEntity
 * reads the active network into a new ProxyConfig holding the type, the mobile subtype and any WAP
 * proxy. isWapNetwork, getWapProxyServer and getNetworkType each take a fresh snapshot from it.
 * getNetworkDescription turns getNetworkType's code into a label. isNetworkConnected works on its
 * own from a passed context and, when Wi-Fi is connected, stores the adapter's MAC address in the
 * shared static field.
 */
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
   * Shared across callers. Only isNetworkConnected overwrites it, on a connected Wi-Fi check;
   * otherwise it keeps its last value.
   */
  public static String macAddress = "00:00:00:00:00:00";

  public static final boolean isWapNetwork()
  {
    return getNetworkEntity().isWap;
  }

  /**
   * Checks Wi-Fi before mobile. Any exception makes the result false.
   */
  public static final boolean isNetworkConnected(Context paramContext)
  {
    boolean connected = false;
    try
    {
      ConnectivityManager localConnectivityManager = (ConnectivityManager)paramContext.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo localNetworkInfo1 = localConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
      if ((localNetworkInfo1 != null) && (localNetworkInfo1.getState() == NetworkInfo.State.CONNECTED))
      {
        // Side effect: a connected Wi-Fi check records the MAC address for later readers of
        // macAddress.
        macAddress = ((WifiManager)paramContext.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        connected = true;
      }
      else
      {
        NetworkInfo localNetworkInfo2 = localConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if ((localNetworkInfo2 != null) && (localNetworkInfo2.getState() == NetworkInfo.State.CONNECTED))
          connected = true;
        else
          connected = false;
      }
    }
    catch (Exception localException)
    {
    }
    return connected;
  }

  /**
   * Returns 2 for Wi-Fi, 1 for the 1xRTT, CDMA, EDGE and GPRS subtypes, 3 for LTE and 0 for any
   * other subtype. For example, a mobile network with subtype HSPA fails every test and returns 0.
   */
  public static final int getNetworkType()
  {
    ProxyConfig localNetworkEntity = getNetworkEntity();
    if (localNetworkEntity.networkType == ConnectivityManager.TYPE_WIFI)
      return 2;
    if ((localNetworkEntity.subtype == TelephonyManager.NETWORK_TYPE_1xRTT) || (localNetworkEntity.subtype == TelephonyManager.NETWORK_TYPE_CDMA) || (localNetworkEntity.subtype == TelephonyManager.NETWORK_TYPE_EDGE) || (localNetworkEntity.subtype == TelephonyManager.NETWORK_TYPE_GPRS))
      return 1;
    if (localNetworkEntity.subtype == TelephonyManager.NETWORK_TYPE_LTE)
      return 3;
    return 0;
  }

  public static final String getWapProxyServer()
  {
    return getNetworkEntity().proxyHost;
  }

  public static final ProxyConfig getNetworkEntity()
  {
    // Each call builds a new snapshot; nothing is cached between calls.
    ProxyConfig localNetworkEntity = new ProxyConfig();
    NetworkInfo localNetworkInfo = ((ConnectivityManager)Globals.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    if ((localNetworkInfo != null) && (localNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE))
    {
      String str = localNetworkInfo.getExtraInfo();
      // The extra info is matched after lowercasing, so "CMWAP" matches "cmwap" and gets a proxy
      // host. An extra info containing none of the three markers is not marked as WAP here.
      if (str != null)
      {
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
      // Type and subtype are recorded for every mobile network, whether or not it is WAP.
      localNetworkEntity.networkType = ConnectivityManager.TYPE_MOBILE;
      localNetworkEntity.subtype = localNetworkInfo.getSubtype();
    }
    // For Wi-Fi only networkType is set; subtype and proxy stay as the new ProxyConfig left them.
    if ((localNetworkInfo != null) && (localNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI))
      localNetworkEntity.networkType = ConnectivityManager.TYPE_WIFI;
    return localNetworkEntity;
  }

  /**
   * Joins the operator name and a network label with ";". Any exception leaves the whole result as
   * "unknown".
   */
  public static final String getNetworkDescription()
  {
    String str1 = "unknown";
    try
    {
      TelephonyManager localTelephonyManager = (TelephonyManager)Globals.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
      int i = getNetworkType();
      // With no active network the code becomes -1, which matches no case, so the label stays
      // "unknown" and the result is the operator name followed by ";unknown".
      if (((ConnectivityManager)Globals.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() == null)
        i = -1;
      String str2 = "unknown";
      switch (i)
      {
      // Code 0 covers every mobile subtype outside the 2G list and LTE, so all of those are
      // labelled 3G.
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
