/*
 * Request driver that creates network calls and sets up the shared queues. init passes the context
 * to the RequestManager singleton, which must happen before calls are used. newCall wraps each
 * option and listener in a NetCallImpl tagged with a sequence number.
 */
package com.velralio.framework.net.queue;

import android.content.Context;

import com.velralio.framework.net.call.NetCall;
import com.velralio.framework.net.call.RequestOption;
import com.velralio.framework.net.call.listener.ResponseListener;
import com.velralio.framework.net.call.volley.NetCallImpl;
import com.velralio.framework.net.driver.IRequestDriver;

import java.util.concurrent.atomic.AtomicInteger;

public class HttpRequestFactory implements IRequestDriver {
	private AtomicInteger sequence = new AtomicInteger();

	@Override
	public final <T> NetCall<T> newCall(RequestOption option, ResponseListener<T> listener) {
		if (null == option) {
			throw new IllegalArgumentException("RequestOption can not be null.");
		}
		// incrementAndGet gives each call a distinct number across threads. The first call gets 1.
		int sequenceNumber = sequence.incrementAndGet();
		NetCallImpl<T> call = new NetCallImpl<T>(sequenceNumber, option, listener);
		return call;
	}

	@Override
	public final void init(Context context) {
		RequestManager.getInstance().init(context);
	}
}
