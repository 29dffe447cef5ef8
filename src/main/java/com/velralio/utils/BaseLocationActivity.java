package com.velralio.utils;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

/**
 * Activity that keeps the last location fix while it exists.
 */
public abstract class BaseLocationActivity extends Activity {

	BDLocation lastLocation;

	private LocationClient locationClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		locationClient = new LocationClient(getApplicationContext());
		locationClient.registerLocationListener(new ActivityLocationListener(this));
		locationClient.start();
	}

	@Override
	protected void onDestroy() {
		locationClient.stop();
		super.onDestroy();
	}
}
