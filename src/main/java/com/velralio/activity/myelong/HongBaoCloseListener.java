/*
 * Dialog handler for the red envelope activation screen that reports success and leaves the
 * screen.
 */
package com.velralio.activity.myelong;

import android.app.Activity;
import android.content.DialogInterface;

final class HongBaoCloseListener implements DialogInterface.OnClickListener {
    final MyElongHongBaoActiveActivity activity;

    HongBaoCloseListener(final MyElongHongBaoActiveActivity myElongHongBaoActiveActivity) {
        super();
        this.activity = myElongHongBaoActiveActivity;
    }

    @Override
    public final void onClick(final DialogInterface paramDialogInterface, final int paramInt) {
        // The result is set before back() is called, and the button index is not checked.
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.back();
    }
}
