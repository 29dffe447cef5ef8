/*
 * Checks the device's connectivity through ConnectivityManager and keeps the result in public
 * static fields. isNetworkReady fills in the network type, subtype and Wi-Fi MAC address, and
 * getNetworkType only reads those fields, so it returns 0 until isNetworkReady has run.
 * isMobileNetwork and isWap query the system directly and use no cached state. Wi-Fi is checked
 * before the mobile network, so the mobile network is considered only when Wi-Fi is not connected.
 */
package com.velralio.infrastructure.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public class NetUtils {
	public static final String CMWAP_IP = "10.0.0.172";

	public static final int CMWAP_PORT = 80;

	public static final String CMWAP_GATEWAY = CMWAP_IP + ":" + CMWAP_PORT;

	public static final String CMWAP_SYMBOL = "cmwap";

	public static final String WAP3G_SYMBOL = "3gwap";

	public static final String CMWAP_XHOST = "X-Online-Host";

	// 网络类型 0:移动网络 1:WIFI
	public static int s_networkType = -1;

	// 全局变量，方便使用
	public static int s_networkSubType = -1;

	/**
	 * Keeps this default until a connected Wi-Fi network is found.
	 */
	public static String s_macAddress = "00:00:00:00:00:00";
	
	public static final boolean isNetworkReady(Context context) {

		// Stays false when neither network is connected or any call below throws.
		boolean isOK = false;
		try {
			ConnectivityManager connMgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();
			if (activeNetInfo != null) {
				// The subtype is taken from the active network even if neither check below then
				// finds a connection.
				s_networkSubType = activeNetInfo.getSubtype();
			}

			NetworkInfo nwInfo = connMgr
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (nwInfo != null
					&& nwInfo.getState() == NetworkInfo.State.CONNECTED) {
				// When no network is connected, s_networkType is not reset and keeps its earlier
				// value.
				s_networkType = 1;
				WifiManager wm = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wi = wm.getConnectionInfo();
				s_macAddress = wi.getMacAddress();
				isOK = true;
			} else {
				nwInfo = connMgr
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (nwInfo != null
						&& nwInfo.getState() == NetworkInfo.State.CONNECTED) {
					s_networkType = 0;
					isOK = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isOK;
	}

	public static boolean isMobileNetwork(Context context) {
		NetworkInfo mobileInfo = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (mobileInfo == null) {
			return false;
		}
		NetworkInfo.State state = mobileInfo.getState();
		// Unlike isNetworkReady, a connection still being set up counts as mobile here.
		if ((state == NetworkInfo.State.CONNECTED)
				|| (state == NetworkInfo.State.CONNECTING)) {
			return true;
		}
		return false;
	}

	public final static boolean isWap(Context context) {
		boolean wap = false;
		NetworkInfo networkInfo = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (networkInfo != null) {
			// Extra info such as "cmwap" or "3gwap" matches on the "wap" substring.
			if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				String extraInfo = networkInfo.getExtraInfo();
				if (extraInfo != null) {
					wap = extraInfo.toLowerCase().contains("wap");
				}
			}
		}
		return wap;
	}

	public final static int getNetworkType() {
		// Example: Wi-Fi gives 3; with Wi-Fi off and subtype EDGE the result is 1; any other
		// subtype, including the initial -1, gives 0.
		return s_networkType == 1 ? 3
				: (s_networkSubType == TelephonyManager.NETWORK_TYPE_1xRTT
						|| s_networkSubType == TelephonyManager.NETWORK_TYPE_EDGE
						|| s_networkSubType == TelephonyManager.NETWORK_TYPE_GPRS || s_networkSubType == TelephonyManager.NETWORK_TYPE_CDMA) ? 1
						: 0;
	}
}
