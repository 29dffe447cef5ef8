/*
 * Helpers for reaching the network through an operator proxy. resolveProxyConfig reads the active
 * connection and, on mobile, matches the APN extra info against wap markers to fill a ProxyConfig.
 * getDefaultProxy and getDefaultHttpHost prefer the system default proxy host and port. Otherwise
 * they take the host from that config with port 80, using the context held by ELNetManager.
 * registerHttpsScheme adds HTTPS support to an Apache HttpClient.
 */
package com.velralio.framework.net.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velralio.framework.net.driver.ELNetManager;

import java.net.InetSocketAddress;
import java.net.Proxy;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.Scheme;

public final class NetworkUtils {
	public static String defaultMac = "00:00:00:00:00:00";

	/**
	 * 获得代理
	 */
	public static Proxy getDefaultProxy() {
		String proxyHost;
		int port;
		if (android.net.Proxy.getDefaultHost() != null) {
			proxyHost = android.net.Proxy.getDefaultHost();
			port = android.net.Proxy.getDefaultPort();
		} else {
			// ProxyConfig starts with a default host, so this branch still yields an address when
			// no wap marker matched or the connection is WiFi.
			proxyHost = resolveProxyConfig(ELNetManager.getInstance().getContext()).proxyHost;
			port = 80;
		}

		InetSocketAddress address = new InetSocketAddress(proxyHost, port);
		return new java.net.Proxy(java.net.Proxy.Type.HTTP, address);
	}

	/**
	 * 注册HttpsScheme
	 */
	public static void registerHttpsScheme(HttpClient client) {
		// Registers https on port 443 with Apache's default SSL socket factory, in the given
		// client's own scheme registry.
		Scheme sch = new Scheme("https", org.apache.http.conn.ssl.SSLSocketFactory.getSocketFactory(), 443);
		client.getConnectionManager().getSchemeRegistry().register(sch);
	}

	public static final boolean isWap(Context context) {
		// True only on a mobile connection whose extra info contains one of the wap markers
		// checked in resolveProxyConfig.
		return resolveProxyConfig(context).isWap;
	}

	/**
	 * 解析代理
	 */
	private static ProxyConfig resolveProxyConfig(Context context) {
		ProxyConfig proxyconfig = new ProxyConfig();
		// A context without a connectivity service causes a NullPointerException here. A null
		// active network leaves every ProxyConfig default in place.
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			String extraInfo = networkInfo.getExtraInfo();
			if (extraInfo != null) {
				// Lower-casing makes the marker match case-insensitive. The checks run in order,
				// and the first marker found sets the host.
				extraInfo = extraInfo.toLowerCase();
				if (extraInfo.contains("cmwap")) {
					proxyconfig.isWap = true;
					proxyconfig.proxyHost = "10.0.0.172";
				} else if (extraInfo.contains("ctwap")) {
					proxyconfig.isWap = true;
					proxyconfig.proxyHost = "10.0.0.200";
				} else if (extraInfo.contains("uniwap")) {
					proxyconfig.isWap = true;
					proxyconfig.proxyHost = "10.0.0.172";
				}
			}
			proxyconfig.networkType = ConnectivityManager.TYPE_MOBILE;
			// networkType and subtype are recorded for any mobile connection, whether or not a wap
			// marker matched.
			proxyconfig.subtype = networkInfo.getSubtype();
		}
		if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			proxyconfig.networkType = ConnectivityManager.TYPE_WIFI;
		}
		return proxyconfig;
	}

	/**
	 * 获得HttpHost
	 */
	public static HttpHost getDefaultHttpHost() {
		HttpHost httphost;
		if (android.net.Proxy.getDefaultHost() != null) {
			httphost = new HttpHost(android.net.Proxy.getDefaultHost(), android.net.Proxy.getDefaultPort(), "http");
		} else {
			// Follows the same fallback as getDefaultProxy but returns an http HttpHost rather
			// than a java.net.Proxy.
			String proxyHost = resolveProxyConfig(ELNetManager.getInstance().getContext()).proxyHost;
			httphost = new HttpHost(proxyHost, 80, "http");
		}
		return httphost;
	}
}
