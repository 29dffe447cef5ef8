/*
 * Dialog handler for the person event web screen that abandons the page load and leaves the
 * screen.
 */
package com.velralio.activity.myelong;

import android.content.DialogInterface;

final class PersonEventCancelListener implements DialogInterface.OnClickListener {
    final MyElongPersonEventActivity activity;

    PersonEventCancelListener(final MyElongPersonEventActivity personEventActivity) {
        super();
        this.activity = personEventActivity;
    }

    @Override
    public final void onClick(final DialogInterface paramDialogInterface, final int paramInt) {
        // Loading is stopped before back() is called, for whichever button was pressed.
        this.activity.webView.stopLoading();
        this.activity.back();
    }
}
