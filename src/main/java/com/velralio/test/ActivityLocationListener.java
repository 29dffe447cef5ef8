package com.velralio.test;

import com.velralio.business.location.LocationCallback;
import com.velralio.business.location.LocationSnapshot;

/**
 * Keeps the activity it was created for; TestActivity hands it to requestLocation. Each result is
 * added to the activity's log.
 */
final class ActivityLocationListener implements LocationCallback {
	private final TestActivity activity;
	ActivityLocationListener(TestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocationReceived(LocationSnapshot snapshot) {
		activity.resultView.append("\n" + snapshot);
		activity.handler.post(new ScrollToBottomTask(activity));
	}
}
