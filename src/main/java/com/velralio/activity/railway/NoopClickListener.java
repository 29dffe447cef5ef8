/*
 * A dialog button listener that does nothing when a button is clicked. The activity it holds is
 * never read.
 */
package com.velralio.activity.railway;

import android.content.DialogInterface;

final class NoopClickListener implements DialogInterface.OnClickListener
{
    final RailwayAddCustomerActivity activity;

    NoopClickListener(final RailwayAddCustomerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    }
}
