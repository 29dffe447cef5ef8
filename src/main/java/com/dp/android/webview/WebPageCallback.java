/*
 * Receives WebViewHandler's page events: started URLs other than alipay:back, finished pages and
 * load errors.
 */
package com.dp.android.webview;

public interface WebPageCallback {

	public void onUrlStarted(String url);

	public void onPageLoaded();

	public void onLoadError();
}
