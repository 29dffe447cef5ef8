package com.velralio.activity.payment;

import android.content.DialogInterface;

final class ResultOkClickListener
implements DialogInterface.OnClickListener {
    final CreditCardPayActivity activity;

    ResultOkClickListener(CreditCardPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface,
            int paramInt) {
        // -1 is Activity.RESULT_OK.
        this.activity.setResult(-1);
        this.activity.back();
    }
}
