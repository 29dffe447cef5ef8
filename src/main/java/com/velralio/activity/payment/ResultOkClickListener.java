/*
 * On any click of the button it is attached to, sets RESULT_OK on the credit card pay activity and
 * then calls back.
 */
package com.velralio.activity.payment;

import android.app.Activity;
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
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.back();
    }
}
