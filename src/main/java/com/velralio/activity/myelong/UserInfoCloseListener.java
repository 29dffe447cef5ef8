/*
 * Dialog handler on the user info screen that closes the screen.
 */
package com.velralio.activity.myelong;

import android.content.DialogInterface;

final class UserInfoCloseListener implements DialogInterface.OnClickListener {
    final MyElongUserInfoActivity activity;

    UserInfoCloseListener(final MyElongUserInfoActivity userInfoActivity) {
        super();
        this.activity = userInfoActivity;
    }

    @Override
    public final void onClick(final DialogInterface paramDialogInterface, final int paramInt) {
        // Calls finish() directly rather than back(), whichever button was pressed.
        this.activity.finish();
    }
}
