/*
 * Calls the payment counter's loadPayProducts whenever its dialog button is clicked, whichever
 * button the listener is attached to.
 */
package com.velralio.activity.payment;

import android.content.DialogInterface;

final class RefreshClickListener implements DialogInterface.OnClickListener {

    final PaymentCounterActivity activity;

    RefreshClickListener(PaymentCounterActivity paymentcounteractivity) {
        activity = paymentcounteractivity;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        activity.loadPayProducts();
    }

}
