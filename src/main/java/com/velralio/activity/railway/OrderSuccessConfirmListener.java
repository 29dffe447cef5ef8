package com.velralio.activity.railway;

import android.content.DialogInterface;

/**
 * Every button of this dialog queries the pay status, because the button is not checked.
 */
final class OrderSuccessConfirmListener implements DialogInterface.OnClickListener {
    final RailwayOrderSuccessActivity activity;

    OrderSuccessConfirmListener(RailwayOrderSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
      this.activity.queryPayStatus();
    }
}
