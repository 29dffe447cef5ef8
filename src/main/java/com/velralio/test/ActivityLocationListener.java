package com.velralio.test;

import com.velralio.business.location.LocationCallback;

/**
 * Keeps the activity it was created for; TestActivity hands it to requestLocation.
 */
final class ActivityLocationListener implements LocationCallback {
	private final TestActivity activity;
	ActivityLocationListener(TestActivity activity) {
		this.activity = activity;
	}
}
