package com.velralio.entity;

import android.graphics.drawable.Drawable;

/**
 * This app's package data, read by AppInfoProvider.
 */
public class AppInfo {
	public int versionCode;
	private String appName;
	private String versionName;
	private Drawable appIcon;
	private String packageName;

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setAppIcon(Drawable appIcon) {
		this.appIcon = appIcon;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
}
