/*
 * Retry-dialog handler: a positive click hands the captured data and task back to the Refreshable.
 * Every other button leaves them untouched, so nothing is retried.
 */
package com.dp.android.elong;

import android.content.DialogInterface;

import com.velralio.infrastructure.concurrent.BaseAsyncTask;
import com.velralio.interfaces.Refreshable;

final class ActivityRetryConfirmListener implements DialogInterface.OnClickListener
{
    private final Object data;

    private final Refreshable dialogCallback;

    private final BaseAsyncTask task;

    final BaseActivity activity;

    ActivityRetryConfirmListener(BaseActivity activity, Refreshable dialogCallback, Object data, BaseAsyncTask task)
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
            // Both arguments are passed through unchanged, so refresh can act on the exact task
            // object that was captured.
            dialogCallback.refresh(data, task);
        }
    }
}
