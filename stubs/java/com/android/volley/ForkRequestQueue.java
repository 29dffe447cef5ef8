// Adapter for the forked Volley RequestQueue the app was written against: hands on to the real com.android.volley.RequestQueue.
package com.android.volley;

import java.nio.charset.Charset;

/**
 * A queue with an id and a mode: the mode is the number of requests its four dispatcher threads
 * run at once, and mode 0 means the queue dispatches each request at once, on all four. It calls
 * the ForkRequest hooks of the requests it runs.
 */
public final class ForkRequestQueue {
	private final Cache cache;
	private final Network network;
	private final ResponseDelivery delivery;
	private int mode;
	private int running;
	private RequestQueue queue;

	/**
	 * The id and the thread priority name the queue; Volley's dispatchers run at background
	 * priority.
	 */
	public ForkRequestQueue(int id, int threadPriority, Cache cache, final Network network, int mode,
			final ResponseDelivery delivery) {
		this.cache = cache;
		this.mode = mode;
		this.network = new Network() {
			@Override
			public NetworkResponse performRequest(final Request<?> request) throws VolleyError {
				final NetworkResponse response;
				enter();
				try {
					response = network.performRequest(request);
				} finally {
					leave();
				}
				if (request instanceof ForkRequest && response.data != null) {
					final String raw = new String(response.data, Charset.forName("UTF-8"));
					ForkRequest.MAIN.post(new Runnable() {
						@Override
						public void run() {
							((ForkRequest<?>) request).c(raw);
						}
					});
				}
				return response;
			}
		};
		this.delivery = new ResponseDelivery() {
			@Override
			public void postResponse(Request<?> request, Response<?> response) {
				postResponse(request, response, null);
			}

			@Override
			@SuppressWarnings({ "unchecked", "rawtypes" })
			public void postResponse(final Request<?> request, final Response<?> response, final Runnable runnable) {
				delivery.postResponse(request, response, new Runnable() {
					@Override
					public void run() {
						if (request instanceof ForkRequest && response.isSuccess()) {
							((ForkRequest) request).a(response.intermediate, response.result);
						}
						if (runnable != null) {
							runnable.run();
						}
					}
				});
			}

			@Override
			public void postError(final Request<?> request, VolleyError error) {
				if (request instanceof ForkRequest && error instanceof TimeoutError) {
					ForkRequest.MAIN.post(new Runnable() {
						@Override
						public void run() {
							((ForkRequest<?>) request).y();
						}
					});
				}
				delivery.postError(request, error);
			}
		};
	}

	public void start() {
		queue = new RequestQueue(cache, network, 4, delivery);
		queue.start();
	}

	public <T> void add(Request<T> request) {
		if (request instanceof ForkRequest) {
			((ForkRequest<T>) request).queued();
		}
		queue.add(request);
	}

	/**
	 * True while the queue throttles its requests to its dispatchers.
	 */
	public boolean isThrottled() {
		return mode > 0;
	}

	/**
	 * Changes the mode; requests already queued stay queued and run under the new mode.
	 */
	public synchronized void setMode(int mode) {
		this.mode = mode;
		notifyAll();
	}

	private synchronized void enter() throws VolleyError {
		while (running >= (mode > 0 ? mode : 4)) {
			try {
				wait();
			} catch (InterruptedException e) {
				throw new VolleyError(e);
			}
		}
		running++;
	}

	private synchronized void leave() {
		running--;
		notifyAll();
	}
}
