/*
 * Dialog handler on the user info screen that opens the phone dialer with a fixed service number.
 */
package com.velralio.activity.myelong;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class UserInfoDialListener implements DialogInterface.OnClickListener {
    final MyElongUserInfoActivity activity;

    UserInfoDialListener(final MyElongUserInfoActivity userInfoActivity) {
        super();
        this.activity = userInfoActivity;
    }

    @Override
    public final void onClick(final DialogInterface paramDialogInterface, final int paramInt) {
        try {
            // ACTION_DIAL only puts the number into the dialer; the user still places the call, so
            // no call permission is needed.
            final Intent localIntent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:4000000000"));
            // Any failure, such as no app handling the dial intent, is swallowed and the user
            // stays on this screen.
            this.activity.startActivity(localIntent);
        }
        catch (final Exception localException) {
        }
    }
}
