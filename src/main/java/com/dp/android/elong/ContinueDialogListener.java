/*
 * Handles the timeout dialog's continue button by showing the loading dialog again and restarting
 * the 15-second timeout, so another timeout prompt can follow.
 */
package com.dp.android.elong;

import android.content.DialogInterface;

final class ContinueDialogListener implements DialogInterface.OnClickListener {
    private final JsonAsyncTask task;

    ContinueDialogListener(JsonAsyncTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (task.loadingDialog != null) {
            task.loadingDialog.show();
            task.scheduleTimeout();
        }
    }
}
