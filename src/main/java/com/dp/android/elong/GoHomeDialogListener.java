/*
 * On any dialog button, releases the PreferenceHelper instance when its static isActive flag is
 * set, then returns to TabHomeActivity through AppUtils.startClearTop.
 */
package com.dp.android.elong;

import android.content.DialogInterface;

import com.velralio.activity.others.TabHomeActivity;

final class GoHomeDialogListener implements DialogInterface.OnClickListener {

	final BaseFragementActivity activity;

	GoHomeDialogListener(BaseFragementActivity activity) {
		this.activity = activity;

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// When the flag is false, release is skipped and the app goes straight home.
		if (PreferenceHelper.isActive) {
			PreferenceHelper.getInstance(activity.getApplicationContext()).release();
		}

		AppUtils.startClearTop(activity, TabHomeActivity.class);
	}
}
