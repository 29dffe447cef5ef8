/*
 * Dialog handler that acts only when both webView and loadingDialog exist. It then stops loading,
 * dismisses the dialog, clears cookies and goes back; otherwise the click leaves the screen
 * unchanged.
 */
package com.velralio.activity.others;

import android.content.DialogInterface;

final class WebViewStopDialogListener implements
		DialogInterface.OnClickListener {
	
	final WebViewActivity activity;
	
	WebViewStopDialogListener(final WebViewActivity activity){
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface arg0, final int arg1) {
		if (activity.webView != null && activity.loadingDialog != null) {
			activity.webView.stopLoading();
			activity.loadingDialog.dismiss();
			activity.clearCookies();
			activity.back();
		}

	}
}
