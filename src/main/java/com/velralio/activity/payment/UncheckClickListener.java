/*
 * Turns the payment counter's caSwitch off whenever its dialog button is clicked, whichever button
 * the listener is attached to.
 */
package com.velralio.activity.payment;

import android.content.DialogInterface;

final class UncheckClickListener implements DialogInterface.OnClickListener {

    final PaymentCounterActivity activity;

    UncheckClickListener(PaymentCounterActivity paymentcounteractivity) {
        activity = paymentcounteractivity;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        activity.caSwitch.setChecked(false);
    }

}
