/*
 * Listener for the update dialog button labelled as cancel. Clicking it runs no code of its own.
 */
package com.velralio.activity.others;

import android.content.DialogInterface;

final class UpdateCancelListener implements
		DialogInterface.OnClickListener {
	final SettingActivity activity;

	UpdateCancelListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
