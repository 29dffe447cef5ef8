/*
 * Sets RESULT_OK on the credit card pay activity and then calls its back, for whichever dialog
 * button it is attached to. The result is set before back is called.
 */
package com.velralio.activity.payment;

import android.app.Activity;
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
        // This behaves the same as ResultOkClickListener.
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.back();
    }
}
