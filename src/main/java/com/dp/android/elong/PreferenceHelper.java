package com.dp.android.elong;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Keeps the app's numeric settings and starts the download of an app update.
 */
public final class PreferenceHelper {
	public static boolean isActive;

	private static PreferenceHelper instance;

	private final Context context;
	private final SharedPreferences prefs;

	private PreferenceHelper(Context context) {
		this.context = context.getApplicationContext();
		this.prefs = this.context.getSharedPreferences("elong_settings", Context.MODE_PRIVATE);
	}

	public static synchronized PreferenceHelper getInstance(Context context) {
		if (instance == null) {
			instance = new PreferenceHelper(context);
			isActive = true;
		}
		return instance;
	}

	public void save(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}

	/**
	 * Opens the update's download link.
	 */
	public void downloadUpdate(String url, int versionCode) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public void release() {
		synchronized (PreferenceHelper.class) {
			instance = null;
			isActive = false;
		}
	}
}
