/*
 * Finishes the payment counter activity when the positive button of its dialog is clicked.
 */
package com.velralio.activity.payment;

import android.content.DialogInterface;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {

    final PaymentCounterActivity activity;

    ConfirmDialogListener(PaymentCounterActivity paymentcounteractivity) {
        activity = paymentcounteractivity;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int which) {
        // Other buttons only close the dialog.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.finish();
        }
    }

}
