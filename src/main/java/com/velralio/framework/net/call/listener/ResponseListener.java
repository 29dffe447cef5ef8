/*
 * Callbacks for the lifecycle of one call, each receiving the call concerned. VolleyNetRequest
 * invokes them, and onRetry is raised on the main thread through RequestHandler while a request is
 * still running.
 */
package com.velralio.framework.net.call.listener;

import com.velralio.framework.net.call.NetCall;
import com.velralio.framework.net.error.NetFrameworkError;

/**
 * 响应监听
 * 
 */
public interface ResponseListener<T> {

	void onRequestCancel(NetCall<T> call);

	void onParsedResult(NetCall<T> call, boolean isIntermediate, T result);

	void onError(NetCall<T> call, NetFrameworkError error);

	void onRequestFinish(NetCall<T> call);

	void onRetry(NetCall<T> call);

	void onRequestStart(NetCall<T> call);

	void onStringResult(NetCall<T> call, String result);

	void onSuccess(NetCall<T> call, T result);

	void onTimeout(NetCall<T> call);
}
