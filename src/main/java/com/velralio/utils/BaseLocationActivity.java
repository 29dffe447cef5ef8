package com.velralio.utils;

import android.app.Activity;

import com.baidu.location.BDLocation;

/**
 * Activity that keeps the last location fix while it exists.
 */
public abstract class BaseLocationActivity extends Activity {

	BDLocation lastLocation;
}
