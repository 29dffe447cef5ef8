package com.velralio.activity.payment;

import android.content.DialogInterface;

final class ConfirmClickListener
implements DialogInterface.OnClickListener {
    final CreditCardPayActivity activity;

    ConfirmClickListener(CreditCardPayActivity activity) {
        this.activity = activity;
    }

    /**
     * The old error is cleared and the price banner updated before the verification request is
     * sent.
     */
    @Override
    public final void onClick(DialogInterface paramDialogInterface,
            int paramInt) {
        this.activity.clearLastInputNetError();
        this.activity.updatePriceBanner();
        this.activity.submitVerifyLastNo();
    }

}
