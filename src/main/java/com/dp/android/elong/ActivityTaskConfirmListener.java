/*
 * Task-confirm dialog handler: a positive click calls refresh on the Refreshable with the captured
 * data and task. Negative and neutral clicks are ignored.
 */
package com.dp.android.elong;

import android.content.DialogInterface;

import com.velralio.infrastructure.concurrent.BaseAsyncTask;
import com.velralio.interfaces.Refreshable;

final class ActivityTaskConfirmListener implements DialogInterface.OnClickListener
{
    private final Object data;

    private final Refreshable dialogCallback;

    private final BaseAsyncTask task;

    final BaseActivity activity;

    ActivityTaskConfirmListener(BaseActivity activity, Refreshable dialogCallback, Object data, BaseAsyncTask task)
    {
        this.activity = activity;

        this.dialogCallback = dialogCallback;
        this.data = data;
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (which == DialogInterface.BUTTON_POSITIVE)
        {
            // The data and task given to the constructor are handed over unchanged, so the
            // callback sees the exact task instance that was captured.
            dialogCallback.refresh(data, task);
        }
    }
}
