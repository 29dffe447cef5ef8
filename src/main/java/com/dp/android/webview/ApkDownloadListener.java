/*
 * Opens the APK link with an ACTION_VIEW intent when the user presses the positive button of the
 * download confirm dialog.
 */
package com.dp.android.webview;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class ApkDownloadListener implements DialogInterface.OnClickListener {

	private final String url;
	final WebViewHandler owner;

	ApkDownloadListener(WebViewHandler owner , String url) {
		this.owner = owner;
		this.url = url;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {

		// Other buttons start nothing.
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			Uri uri = Uri.parse(url);
			// 调用系统的下载程序，处理Uri
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			owner.context.startActivity(intent);
			
			break;
		}
	}
}
