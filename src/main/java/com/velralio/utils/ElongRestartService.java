package com.velralio.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's guardian service; the home screen stops it once the app is running.
 */
public class ElongRestartService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
