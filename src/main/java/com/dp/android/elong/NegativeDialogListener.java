/*
 * Handles the timeout dialog's negative button. Unless flag 4 is set, it cancels and detaches the
 * task, then notifies the listener if there is one.
 */
package com.dp.android.elong;

import android.content.DialogInterface;

import com.velralio.infrastructure.concurrent.BaseAsyncTaskListener;

final class NegativeDialogListener implements DialogInterface.OnClickListener {
    private final JsonAsyncTask task;
    private final BaseAsyncTaskListener listener;

    NegativeDialogListener(JsonAsyncTask task, BaseAsyncTaskListener listener) {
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
        // Unlike the loading-dialog listeners, this one accepts a null listener.
        if (listener != null) {
            listener.onTaskCancelled(task);
        }
    }
}
