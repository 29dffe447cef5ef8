/*
 * Main-thread watchdog: while its request's r() stays true, each message with what 0 reports a
 * retry and schedules the next one after msgTimeout. With the 15000 ms default, this fires every
 * 15 s.
 */
package com.velralio.framework.net.call.volley;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 网络请求结果回调 handler<br/>
 * 请求开始时将通过此handler定时检查，作防止没有返回
 * 
 */
final class RequestHandler extends Handler {

	final VolleyNetRequest owner;

	RequestHandler(VolleyNetRequest owner, Looper looper) {
		super(looper);

		this.owner = owner;
	}

	public final void handleMessage(Message paramMessage) {
		if (paramMessage.what == 0) {
			if (this.owner.r()) {
				this.owner.notifyRetry();
				owner.handler.sendEmptyMessageDelayed(0, owner.call
						.getOption().getMsgTimeout());
			}
		}
	}
}
