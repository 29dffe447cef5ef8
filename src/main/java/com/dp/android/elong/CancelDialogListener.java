/*
 * Handles the loading dialog's close button. Unless flag 4 is set, it cancels the request and
 * detaches the task's listener, then tells the listener the task was cancelled.
 */
package com.dp.android.elong;

import android.content.DialogInterface;

import com.velralio.infrastructure.concurrent.BaseAsyncTaskListener;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    private final JsonAsyncTask task;
    private final BaseAsyncTaskListener listener;

    CancelDialogListener(JsonAsyncTask task, BaseAsyncTaskListener listener) {
        this.task = task;
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // flag 4: keep the task running when the user cancels
        if ((task.flags & 4) == 0) {
            task.cancel(true);
            task.setListener(null);
        }
        // Runs whether or not the task was stopped, so the caller always hears of the user's
        // cancel.
        listener.onTaskCancelled(task);
    }
}
