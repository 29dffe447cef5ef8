/*
 * Dialog handler for the red envelope activation screen; it does the same as HongBaoCloseListener,
 * reporting success and leaving.
 */
package com.velralio.activity.myelong;

import android.app.Activity;
import android.content.DialogInterface;

final class HongBaoConfirmListener implements DialogInterface.OnClickListener {
    final MyElongHongBaoActiveActivity activity;

    HongBaoConfirmListener(final MyElongHongBaoActiveActivity myElongHongBaoActiveActivity) {
        super();
        this.activity = myElongHongBaoActiveActivity;
    }

    @Override
    public final void onClick(final DialogInterface paramDialogInterface, final int paramInt) {
        // RESULT_OK is set first and the button index is not checked, so any button reports
        // success to the caller.
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.back();
    }
}
