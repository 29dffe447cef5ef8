/*
 * Timer task that, unless the guide activity is already finishing, calls AppUtils.popActivity,
 * opens TabHomeActivity and finishes the guide.
 */
package com.velralio.activity.others;

import android.content.Intent;

import com.dp.android.elong.AppUtils;

import java.util.TimerTask;

/**
 * 定点启动首页
 */
final class AppGuidTimerTask extends TimerTask {

	final AppGuidActivity activity;

	AppGuidTimerTask(AppGuidActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {

		if (!activity.isFinishing()) {
			AppUtils.popActivity();
			activity.startActivity(new Intent(activity, TabHomeActivity.class));
			activity.finish();
		}
	}
}
