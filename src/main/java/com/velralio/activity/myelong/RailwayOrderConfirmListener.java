/*
 * Handles the cancel-order confirmation dialog on the railway order details screen.
 */
package com.velralio.activity.myelong;

import android.content.DialogInterface;

final class RailwayOrderConfirmListener implements DialogInterface.OnClickListener {
    final MyElongRailwayOrderDetailsActivity activity;

    RailwayOrderConfirmListener(
            final MyElongRailwayOrderDetailsActivity myElongRailwayOrderDetailsActivity) {
        super();
        this.activity = myElongRailwayOrderDetailsActivity;
    }

    @Override
    public final void onClick(final DialogInterface paramDialogInterface, final int paramInt) {
        // Only the positive button cancels the order; negative or neutral buttons do nothing here.
        if (paramInt == DialogInterface.BUTTON_POSITIVE) {
            this.activity.cancelOrder();
        }
    }
}
