package com.velralio.activity.railway;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velralio.entity.User;

/**
 * Rechecks the search screen's red-packet eligibility when the login-complete broadcast arrives.
 * Any other action is ignored.
 */
final class LoginCompleteReceiver extends BroadcastReceiver {
	final RailwaySearchActicvity activity;

	LoginCompleteReceiver(RailwaySearchActicvity railwaySearchActicvity) {
		this.activity = railwaySearchActicvity;
	}

	@Override
	public final void onReceive(Context paramContext, Intent paramIntent) {
		if (User.ACTION_LOGIN_COMPLETE.equals(paramIntent
				.getAction()))
			this.activity.checkBonusEligibility();
	}
}
