package com.velralio.infrastructure.concurrent;

/**
 * Receives the results of BaseAsyncTasks and supplies the dialogs shown while they run.
 */
public interface BaseAsyncTaskListener {
	ICustomDialog getLoadingDialog();

	ICustomDialog getTimeoutDialog();

	void onTaskResult(BaseAsyncTask task, Object result);

	void onTaskCancelled(BaseAsyncTask task);
}
