/*
 * Volley request that carries its NetCallImpl and turns each Volley event into the matching
 * ResponseListener callback for that call. Headers, body, cache key and expiry come from the
 * call's RequestOption, and parsing is delegated to the call. u() starts a main-thread retry watch
 * through RequestHandler and w() stops it; both use the handler field and message code 0.
 */
package com.velralio.framework.net.call.volley;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Cache;
import com.android.volley.ForkRequest;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.velralio.framework.net.call.NetCall;
import com.velralio.framework.net.call.RequestOption;
import com.velralio.framework.net.call.listener.ResponseListener;
import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.net.parser.DataErrorException;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 
 * 自定义的volleyrequest,为了能持有NetCallImpl<br/>
 * 
 * 我们用泛型解决解析问题 <br/>
 * 对volley 的request执行diliver返回
 * 
 */
public final class VolleyNetRequest<T> extends ForkRequest<T> {

	private Map<String, String> headers;
	private final ResponseListener<T> netListener;
	final NetCallImpl<T> call;

	/**
	 * Bound to the main looper, so the watch messages and the onRetry callbacks they trigger run
	 * on the main thread.
	 */
	final Handler handler = new RequestHandler(this, Looper.getMainLooper());

	public VolleyNetRequest(int method, String url, NetCallImpl<T> callimpl) {
		// No error listener is passed here; errors reach the listener through the overridden
		// deliverError.
		super(method, url, null);

		this.call = callimpl;
		if (callimpl == null) {
			throw new IllegalArgumentException("elongRequest cannot be null!!!");
		}
		this.netListener = callimpl.getListener();
		RequestOption rp = callimpl.getOption();
		try {
			Map<String, String> headerInheriter = rp.getHttpHeader();
			// The entries are copied into the request's own map from getHeaders, so later changes
			// to the option's map do not reach this request.
			this.getHeaders().putAll(headerInheriter);
		} catch (AuthFailureError e) {

			e.printStackTrace();
		}
		// Without a Husky, the caching flag keeps ForkRequest's default.
		if (callimpl.getOption().getHusky() != null) {
			this.setShouldCache(callimpl.getOption().getHusky().isSaveCache());
		}
	}

	@Override
	protected final Response<T> parseNetworkResponse(NetworkResponse response) {

		Response<T> finalResult;

		// Any failure, including DataErrorException from validate(), becomes a ParseError. deliverError
		// reports that as code 301 with the server's message.
		try {

			// 解析响应对象、抛出异常
			T t = call.parseResponse(response.data);
			// Stays null, and nothing is cached, when parsing gave null (as with no bean class) or
			// when caching is off.
			Cache.Entry entry = null;

			// 如果需要缓存，纪录下缓存
			if (t != null && shouldCache()) {
				// 如果请求成功且需要写缓存
				entry = new Cache.Entry();
				entry.data = response.data; // 缓存响应的数据
				// 缓存过期时间
				entry.ttl = System.currentTimeMillis()
						+ call.getOption().getCacheExpireTime();
				// ttl is the current time plus the option's expiry, so with the one-day default a
				// response parsed at time t expires at t + 86,400,000 ms. An equal softTtl makes
				// Volley treat the entry as needing a refresh exactly when it expires.
				entry.softTtl = entry.ttl;
			}

			finalResult = Response.success(t, entry);

		} catch (Exception ce) {
			finalResult = Response.error(new ParseError(ce));
		}

		return finalResult;
	}

	@Override
	protected final void deliverResponse(T response) {
		if (netListener != null) {
			this.netListener.onSuccess(call, response);
		}
	}

	@Override
	public final void a(boolean isIntermediate,
			T response) {
		if (netListener != null) {
			this.netListener.onParsedResult(call, isIntermediate, response);
		}
	}

	@Override
	public final void deliverError(VolleyError error) {
		if (this.netListener != null) {
			String msg = "";
			int errcode = -1;

			// NoConnectionError is tested before NetworkError because Volley makes it a subclass
			// of NetworkError; swapping the checks would report a missing connection as 100. Any
			// error type not listed keeps the code -1.
			if (error instanceof ServerError) {
				errcode = 200;
			} else if (error instanceof TimeoutError) {
				errcode = 102;
			} else if (error instanceof NoConnectionError) {
				errcode = 101;
			} else if (error instanceof NetworkError) {
				errcode = 100;
			} else if (error instanceof ParseError) {
				errcode = 301;
				Throwable throwable = error.getCause();
				if (throwable instanceof DataErrorException) {
					DataErrorException dee = (DataErrorException) throwable;
					msg = dee.errorMsg;
				}
			} else if (error instanceof AuthFailureError) {
				errcode = 201;
			}

			// Falls back to the Volley error's own message when there is no DataErrorException
			// message or that message is empty.
			if (TextUtils.isEmpty(msg)) {
				msg = error.getMessage();
			}

			NetFrameworkError frameworkError = new NetFrameworkError(msg, error,
					errcode);

			this.netListener.onError(call, frameworkError);
		}
	}

	@Override
	public final void c(String str) {
		if (this.netListener != null) {
			this.netListener.onStringResult(call, str);
		}
	}

	@Override
	public final String getCacheKey() {
		// Cache entries are keyed by the option's encoded URL, name and JSON rather than by the
		// request URL.
		return call.getOption().getCacheKey();
	}

	@Override
	public final Map<String, String> getHeaders() throws AuthFailureError {
		// Created lazily, so the constructor's header copy and later callers share one map.
		if (null == headers) {
			headers = new LinkedHashMap<String, String>();
		}
		return headers;
	}

	@Override
	public final byte[] getBody() throws AuthFailureError {
		return call.getOption().getPostData();
	}

	public final int getCacheLevel() {
		return call.getOption().getCacheLev();
	}

	@Override
	public final void u() {
		// Without a listener, no watch message is posted. Otherwise the watch is armed before
		// onRequestStart and repeats every msgTimeout until w() removes it.
		if (this.netListener != null) {
			handler.sendEmptyMessageDelayed(0, call.getOption()
					.getMsgTimeout());

			netListener.onRequestStart(call);

		}
	}

	@Override
	public final void v() {
		if (this.netListener != null) {
			this.netListener.onRequestCancel(call);

		}
	}

	@Override
	public final void w() {
		// The watch is cleared even when there is no listener, so no retry notice follows a
		// finished request.
		handler.removeMessages(0);

		if (this.netListener != null) {
			this.netListener.onRequestFinish(call);

		}
	}

	public final void notifyRetry() {
		if (this.netListener != null) {
			this.netListener.onRetry(call);
		}
	}

	@Override
	public final void y() {
		if (this.netListener != null) {
			this.netListener.onTimeout(call);
		}
	}

	public final NetCall<T> getCall() {
		return this.call;
	}
}
