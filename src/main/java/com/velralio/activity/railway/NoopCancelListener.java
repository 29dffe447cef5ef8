/*
 * A dialog cancel listener that does nothing when the dialog is cancelled. The activity it holds
 * is never read.
 */
package com.velralio.activity.railway;

import android.content.DialogInterface;

final class NoopCancelListener implements DialogInterface.OnCancelListener
{
    final RailwayAddCustomerActivity activity;

    NoopCancelListener(final RailwayAddCustomerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
    }
}
