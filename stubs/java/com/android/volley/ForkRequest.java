// Adapter for the forked Volley Request the app was written against: the fork's lifecycle hooks on top of the real com.android.volley.Request.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

/**
 * The fork's hooks: u() when the request is queued, w() when it finishes, v() when it is
 * cancelled, y() when it timed out, c(raw) with the raw reply and a(intermediate, result) with
 * every parsed result; r() tells whether the request is still pending. ForkRequestQueue calls
 * them, all on the main thread.
 */
public abstract class ForkRequest<T> extends Request<T> {
	static final Handler MAIN = new Handler(Looper.getMainLooper());

	private volatile boolean pending;

	public ForkRequest(int method, String url, Response.ErrorListener listener) {
		super(method, url, listener);
	}

	public final boolean r() {
		return pending;
	}

	final void queued() {
		pending = true;
		u();
	}

	public void u() {
	}

	public void v() {
	}

	public void w() {
	}

	public void y() {
	}

	public void c(String raw) {
	}

	public void a(boolean intermediate, T result) {
	}

	@Override
	public void cancel() {
		super.cancel();
		if (pending) {
			pending = false;
			MAIN.post(new Runnable() {
				@Override
				public void run() {
					v();
				}
			});
		}
	}

	@Override
	protected void onFinish() {
		super.onFinish();
		pending = false;
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				w();
			}
		});
	}
}
