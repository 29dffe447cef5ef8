package com.velralio.activity.payment;

import android.content.DialogInterface;

final class ResultOkAltClickListener
implements DialogInterface.OnClickListener {
    final CreditCardPayActivity activity;

    ResultOkAltClickListener(CreditCardPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog,
            int which) {
        // -1 is Activity.RESULT_OK. This behaves the same as ResultOkClickListener.
        this.activity.setResult(-1);
        this.activity.back();
    }
}
