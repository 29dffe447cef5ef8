/*
 * Listener for the upgrade dialog opened from onRequestResult. Only the positive button acts: it
 * opens the response's Url with an ACTION_VIEW intent, so the system picks the app that handles
 * the link.
 */
package com.velralio.activity.others;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.velralio.bean.AppUpdateResp;

final class UpdateOpenListener implements
		DialogInterface.OnClickListener {
	final SettingActivity activity;
	private final AppUpdateResp data;

	UpdateOpenListener(SettingActivity activity, AppUpdateResp data) {
		this.activity = activity;
		this.data = data;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.Url));
			activity.startActivity(intent);
		}
	}
}
