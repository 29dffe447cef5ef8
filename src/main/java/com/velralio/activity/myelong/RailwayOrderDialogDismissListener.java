/*
 * Click handler for a view inside a custom dialog on the railway order details screen; it closes
 * that dialog and takes no other action.
 */
package com.velralio.activity.myelong;

import android.app.Dialog;
import android.view.View;

final class RailwayOrderDialogDismissListener implements View.OnClickListener {
    final MyElongRailwayOrderDetailsActivity activity;

    private final Dialog dialog;

    RailwayOrderDialogDismissListener(
            final MyElongRailwayOrderDetailsActivity myElongRailwayOrderDetailsActivity,
            final Dialog dialog) {
        super();
        this.activity = myElongRailwayOrderDetailsActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        // Only the dialog passed at construction is dismissed, so the order is left as it was.
        this.dialog.dismiss();
    }
}
