/*
 * Dialog handler on the railway refund info screen that reports success to the caller and leaves.
 */
package com.velralio.activity.myelong;

import android.app.Activity;
import android.content.DialogInterface;

final class RefundInfoConfirmListener implements DialogInterface.OnClickListener {
    final MyElongRailwayOrderRefundInfoActivity activity;

    RefundInfoConfirmListener(final MyElongRailwayOrderRefundInfoActivity refundInfoActivity) {
        super();
        this.activity = refundInfoActivity;
    }

    @Override
    public final void onClick(final DialogInterface paramDialogInterface, final int paramInt) {
        // The button index is not checked, so any button sets RESULT_OK before back() is called.
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.back();
    }
}
