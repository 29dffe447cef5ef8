/*
 * Receives the URLs containing "app=" that WebViewHandler keeps the WebView from loading.
 */
package com.dp.android.webview;

public interface AppUrlListener {
	public void onAppUrl(String url);
}
