package com.velralio.infrastructure.concurrent;

import android.os.AsyncTask;

/**
 * An AsyncTask tagged with a type and an id; its listener gets the result, or the cancellation, on
 * the main thread.
 */
public abstract class BaseAsyncTask extends AsyncTask<Object, Object, Object> {
	private final int type;
	private final int id;
	private Object param;
	private BaseAsyncTaskListener listener;

	public BaseAsyncTask(int type, int id) {
		this.type = type;
		this.id = id;
	}

	public final int getType() {
		return type;
	}

	public final int getId() {
		return id;
	}

	public final Object getParam() {
		return param;
	}

	public final void setListener(BaseAsyncTaskListener listener) {
		this.listener = listener;
	}

	@Override
	public void onPreExecute() {
	}

	@Override
	public void onPostExecute(Object result) {
		if (listener != null) {
			listener.onTaskResult(this, result);
		}
	}

	@Override
	public void onCancelled() {
		if (listener != null) {
			listener.onTaskCancelled(this);
		}
	}
}
