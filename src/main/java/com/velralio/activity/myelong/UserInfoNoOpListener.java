/*
 * Dialog click handler on the user info screen whose click runs no code, so pressing its button
 * has no effect beyond what the dialog itself does.
 */
package com.velralio.activity.myelong;

import android.content.DialogInterface;

final class UserInfoNoOpListener implements DialogInterface.OnClickListener {
    final MyElongUserInfoActivity activity;

    UserInfoNoOpListener(final MyElongUserInfoActivity userInfoActivity) {
        super();
        this.activity = userInfoActivity;
    }

    @Override
    public final void onClick(final DialogInterface paramDialogInterface, final int paramInt) {
    }
}
