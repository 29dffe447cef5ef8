/*
 * Dialog button handler that stops the WebView load, dismisses loadingDialog, sets that field to
 * null and then calls back(). loadingDialog must be non-null when the button is clicked.
 */
package com.velralio.activity.others;

import android.content.DialogInterface;

final class WebViewGaoDeCancelListener implements
		DialogInterface.OnClickListener {
	final WebViewGaoDeActivity activity;

	WebViewGaoDeCancelListener(final WebViewGaoDeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		activity.webView.stopLoading();
		activity.loadingDialog.dismiss();
		activity.loadingDialog = null;
		activity.back();

	}

}
