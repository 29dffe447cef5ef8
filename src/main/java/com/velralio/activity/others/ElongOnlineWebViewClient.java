/*
 * WebView client that loads each requested URL in the same WebView and returns true, so link
 * navigation stays inside this view.
 */
package com.velralio.activity.others;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ElongOnlineWebViewClient extends WebViewClient {
	final ElongOnlineServicesActivity activity;
	ElongOnlineWebViewClient(final ElongOnlineServicesActivity activity){
		super();
		this.activity=activity;
	}
	
	
	@Override
	public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
		view.loadUrl(url);
		return true;
	}

}
