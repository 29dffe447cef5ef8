/*
 * Dialog button handler that dismisses the PromptDialog it was built with, whichever button was
 * pressed.
 */
package com.velralio.activity.railway;

import android.content.DialogInterface;

import com.dp.android.dialog.PromptDialog;

final class DialogDismissListener implements DialogInterface.OnClickListener {
	final RailwayOrderSuccessActivity activity;
	private final PromptDialog dialog;

	DialogDismissListener(RailwayOrderSuccessActivity activity,
			PromptDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Dismisses the stored dialog, not the DialogInterface passed to onClick.
		this.dialog.dismiss();
	}
}
