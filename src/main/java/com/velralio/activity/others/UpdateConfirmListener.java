/*
 * Listener for the update dialog button labelled as confirm. It keeps the download URL and the
 * parsed version number from SettingActivity.onTaskResult and passes both to
 * PreferenceHelper.downloadUpdate when clicked.
 */
package com.velralio.activity.others;

import android.content.DialogInterface;

import com.dp.android.elong.PreferenceHelper;

final class UpdateConfirmListener implements
		DialogInterface.OnClickListener {
	final SettingActivity activity;
	private final String url;
	private final int versionCode;

	UpdateConfirmListener(SettingActivity activity, String url,
			int versionCode) {
		this.activity = activity;
		this.url = url;
		this.versionCode = versionCode;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		PreferenceHelper.getInstance(activity.getApplicationContext());
		PreferenceHelper helper = PreferenceHelper.getInstance(activity);
		helper.downloadUpdate(url, versionCode);
	}
}
