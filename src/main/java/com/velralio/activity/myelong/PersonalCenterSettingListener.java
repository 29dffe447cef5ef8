/*
 * Click handler on the personal center screen that opens the settings screen.
 */
package com.velralio.activity.myelong;

import android.content.Intent;
import android.view.View;

import com.velralio.activity.others.SettingActivity;

final class PersonalCenterSettingListener implements View.OnClickListener {
    final MyElongPersonalCenterActivity activity;

    PersonalCenterSettingListener(
            final MyElongPersonalCenterActivity myElongPersonalCenterActivity) {
        super();
        this.activity = myElongPersonalCenterActivity;
    }

    @Override
    public final void onClick(final View view) {
        // An explicit intent to SettingActivity; nothing finishes the personal center, so it stays
        // beneath settings.
        final Intent localIntent = new Intent(this.activity, SettingActivity.class);
        this.activity.startActivity(localIntent);
    }
}
