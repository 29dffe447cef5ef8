/*
 * Confirm-dialog handler that acts only on the positive button: it calls refresh on the stored
 * Refreshable with the data and task captured at construction. Negative and neutral clicks do
 * nothing.
 */
package com.dp.android.elong;

import android.content.DialogInterface;

import com.velralio.infrastructure.concurrent.BaseAsyncTask;
import com.velralio.interfaces.Refreshable;

final class ActivityConfirmListener implements DialogInterface.OnClickListener {
	final BaseActivity activity;

	private final Object data;

	private final Refreshable dialogCallback;

	private final BaseAsyncTask task;

	ActivityConfirmListener(BaseActivity activity,
			Refreshable activityCallback, Object data, BaseAsyncTask task) {
		this.activity = activity;
		this.dialogCallback = activityCallback;
		this.data = data;
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			// The callback gets the same data and task references that were passed in when the
			// dialog was set up.
			dialogCallback.refresh(data, task);
		}

	}
}
