/*
 * Dialog handler on the user info screen that ends the screen when a button is pressed.
 */
package com.velralio.activity.myelong;

import android.content.DialogInterface;

final class UserInfoFinishListener implements DialogInterface.OnClickListener {
    final MyElongUserInfoActivity activity;

    UserInfoFinishListener(final MyElongUserInfoActivity userInfoActivity) {
        super();
        this.activity = userInfoActivity;
    }

    @Override
    public final void onClick(final DialogInterface paramDialogInterface, final int paramInt) {
        // No result is set before finish(), and the button index is ignored.
        this.activity.finish();
    }
}
