/*
 * Reacts when the loading dialog itself is cancelled, for example by the back key, just as the
 * close button does: it stops and detaches the task unless flag 4 is set, then reports the cancel.
 */
package com.dp.android.elong;

import android.content.DialogInterface;

import com.velralio.infrastructure.concurrent.BaseAsyncTaskListener;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    private final JsonAsyncTask task;
    private final BaseAsyncTaskListener listener;

    DialogCancelListener(JsonAsyncTask task, BaseAsyncTaskListener listener) {
        this.task = task;
        this.listener = listener;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // flag 4: keep the task running when the user cancels
        if ((task.flags & 4) == 0) {
            task.cancel(true);
            task.setListener(null);
        }
        // Called even when flag 4 kept the task running.
        listener.onTaskCancelled(task);
    }
}
