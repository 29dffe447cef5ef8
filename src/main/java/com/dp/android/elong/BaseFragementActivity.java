package com.dp.android.elong;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.velralio.infrastructure.concurrent.BaseAsyncTask;
import com.velralio.utils.PreferencesHelper;

/**
 * Base of the screens that host fragments. onCreate calls initContentView() for the layout.
 */
public abstract class BaseFragementActivity extends FragmentActivity implements View.OnClickListener {
	/** The customer service number the dial buttons call. */
	public String phoneNumber = "4000000000";

	private long lastClickTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContentView();
	}

	protected void initContentView() {
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * True when the previous accepted click was less than half a second ago.
	 */
	public boolean isWindowLocked() {
		long now = SystemClock.uptimeMillis();
		if (now - lastClickTime < 500) {
			return true;
		}
		lastClickTime = now;
		return false;
	}

	public boolean isAlive() {
		return !isFinishing();
	}

	public void refreshData() {
	}

	public void reloadData() {
	}

	public void onCacheLoaded(Object result) {
	}

	protected void onTaskResult(BaseAsyncTask task, Object result) {
		onTaskPostExecute(task, result);
	}

	public void onTaskPostExecute(BaseAsyncTask task, Object result) {
	}

	public SharedPreferences getAppPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(this);
	}

	public PreferencesHelper getSettings() {
		return BaseActivity.settingsOf(this);
	}
}
