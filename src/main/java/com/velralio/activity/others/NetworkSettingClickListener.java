package com.velralio.activity.others;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens the system's network settings from a "no network" dialog.
 */
public final class NetworkSettingClickListener implements DialogInterface.OnClickListener {
	private final Activity activity;

	public NetworkSettingClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}
