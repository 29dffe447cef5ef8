package com.velralio.activity.myelong;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.dp.android.elong.AppConfig;
import com.dp.android.elong.wxapi.SharedPrefsHelper;

final class PersonalCenterLogoutListener implements DialogInterface.OnClickListener {
    final MyElongPersonalCenterActivity activity;

    PersonalCenterLogoutListener(final MyElongPersonalCenterActivity myElongPersonalCenterActivity) {
        super();
        this.activity = myElongPersonalCenterActivity;
    }

    /**
     * Logout. The login state was cleared by the logout click before this dialog was shown; the
     * stored password and tokens are cleared here before the listener is notified. commit()
     * writes synchronously.
     */
    @Override
    public final void onClick(final DialogInterface paramDialogInterface, final int paramInt) {
        final SharedPreferences.Editor localEditor = this.activity.getAppPreferences().edit();
        localEditor.putString("newpassword", null);
        localEditor.commit();
        SharedPrefsHelper.getInstance().saveToken(this.activity, null);
        SharedPrefsHelper.getInstance().saveRefreshToken(this.activity, null);
        MyElongPersonalCenterActivity.clearCanCommentHotelCount(this.activity);
        AppConfig.isFirstRun = false;
        if (null != MyElongPersonalCenterActivity.listener) {
            MyElongPersonalCenterActivity.listener.onInfoChanged();
        }
        this.activity.refreshLoginState();
        this.activity.homeScrollView.scrollTo(0, 0);
        MyElongPersonalCenterActivity.resetRetryCount(this.activity);
    }
}
