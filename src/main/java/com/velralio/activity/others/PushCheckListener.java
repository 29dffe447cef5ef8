/*
 * Listens to the push switch on SettingActivity and turns the push SDK service on or off through
 * PushManager using the application context. After switching it on, it logs whether PushManager
 * now reports push as enabled.
 */
package com.velralio.activity.others;

import android.util.Log;
import android.widget.CompoundButton;

import com.igexin.sdk.PushManager;

final class PushCheckListener implements
		CompoundButton.OnCheckedChangeListener {
	final SettingActivity activity;

	PushCheckListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			PushManager.getInstance().turnOnPush(
					activity.getApplicationContext());
			Log.v("SettingActivity",
					"turnOnPush==="
							+ PushManager.getInstance().isPushTurnedOn(
									activity.getApplicationContext()));
		} else {
			PushManager.getInstance().turnOffPush(
					activity.getApplicationContext());
		}
	}
}
