/*
 * Handles the loading dialog's close click by cancelling its network call, if one was set, and
 * then dismissing the dialog.
 */
package com.velralio.utils.dialog;

import android.view.View;

/**
 * 关闭监听器
 */
final class CloseListener implements View.OnClickListener {
	final LoadingDialog dialog;

	CloseListener(LoadingDialog paramLoadingDialog) {
		dialog = paramLoadingDialog;
	}

	@Override
	public final void onClick(View view) {
		if (dialog.netCall != null)
			dialog.netCall.cancel();
		dialog.dismiss();
	}
}
