/*
 * Chrome client for WebViewActivity that answers page geolocation requests with a dialog naming
 * the requesting origin. Allow, Deny and cancelling the dialog each report back through the
 * GeolocationPermissions callback.
 */
package com.velralio.activity.others;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

final class WebGeolocationChromeClient extends WebChromeClient {
	final WebViewActivity activity;

	WebGeolocationChromeClient(final WebViewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onGeolocationPermissionsShowPrompt(
			final String origin,
			final GeolocationPermissions.Callback callback) {
		new AlertDialog.Builder(activity)
				.setMessage(origin + " 请求获取您的位置信息，是否允许？")
				.setPositiveButton("允许", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						// The last argument, false, means the choice is not retained for later
						// requests from this origin.
						callback.invoke(origin, true, false);
					}
				})
				.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						callback.invoke(origin, false, false);
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(final DialogInterface dialog) {
						// Cancelling counts as a denial, so the callback still receives an answer.
						callback.invoke(origin, false, false);
					}
				})
				.show();
		super.onGeolocationPermissionsShowPrompt(origin, callback);
	}

}
