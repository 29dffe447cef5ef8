package com.velralio.activity.myelong;

import android.app.Dialog;
import android.view.View;

final class RailwayOrderDialogConfirmListener implements View.OnClickListener {
    final MyElongRailwayOrderDetailsActivity activity;

    private final Dialog dialog;

    RailwayOrderDialogConfirmListener(
            final MyElongRailwayOrderDetailsActivity myElongRailwayOrderDetailsActivity,
            final Dialog dialog) {
        super();
        this.activity = myElongRailwayOrderDetailsActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        // The dialog is dismissed before the refund is submitted, so it is gone whether or not
        // requestRefundMoney returns normally.
        this.dialog.dismiss();
        this.activity.requestRefundMoney();
    }
}
