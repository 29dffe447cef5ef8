/*
 * Handles the buttons of a confirm dialog shown by a BaseFragementActivity. A positive click
 * returns the captured data and task to the callback's refresh. A negative click opens the dialer
 * for the activity's phoneNumber. The neutral button does nothing.
 */
package com.dp.android.elong;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.velralio.infrastructure.concurrent.BaseAsyncTask;
import com.velralio.interfaces.Refreshable;
import com.velralio.utils.ExceptionReporter;

final class FragmentConfirmDialListener implements DialogInterface.OnClickListener {
	final BaseFragementActivity activity;

	private final Object data;

	private final Refreshable dialogCallback;

	private final BaseAsyncTask task;

	FragmentConfirmDialListener(BaseFragementActivity activity,
			Refreshable fragementCallback, Object data, BaseAsyncTask task) {
		this.activity = activity;
		this.dialogCallback = fragementCallback;
		this.data = data;
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			dialogCallback.refresh(data, task);
		}

		if (which == DialogInterface.BUTTON_NEGATIVE) {
			try {
				// ACTION_DIAL with a tel: URI only prefills the dialer and does not place the
				// call; a failure to build or start the intent is reported under the
				// negative-button constant instead of propagating.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel:" + activity.phoneNumber));
				activity.startActivity(intent);
			} catch (Exception e) {
				ExceptionReporter.reportError(DialogInterface.BUTTON_NEGATIVE, e);
			}
		}
	}
}
