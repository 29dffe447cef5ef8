/*
 * Binds a RequestOption and a listener to a VolleyNetRequest that is created when the call is
 * sent. enqueue and execute send in the same way. Before the first send, cancel does nothing, and
 * isPending and hasResponseDelivered return false.
 */
package com.velralio.framework.net.call.volley;

import com.android.volley.ForkRequest;
import com.velralio.framework.net.call.NetCall;
import com.velralio.framework.net.call.RequestOption;
import com.velralio.framework.net.call.listener.ResponseListener;
import com.velralio.framework.net.parser.DataErrorException;
import com.velralio.framework.net.parser.ParseException;
import com.velralio.framework.net.queue.RequestManager;

/**
 * 网络请求业务逻辑类<br/>
 * 在此做实际请求派发
 * 
 */
public final class NetCallImpl<T> implements NetCall<T> {

	private ForkRequest<T> request;

	private final RequestOption option;
	private final ResponseListener<T> listener;

	private int requestId;

	public NetCallImpl(int requestId, RequestOption option,
			ResponseListener<T> listener) {
		this.option = option;
		this.listener = listener;
		this.requestId = requestId;
	}


	/**
	 * 解析响应的结果生成对象
	 * 
	 * @throws ParseException
	 */
	public final T parseResponse(byte[] result) throws ParseException,
			DataErrorException {
		T t;
		try {
			// Parsing and validation are done by the option, which returns null when it has no
			// bean class.
			t = (T) option.parseResponse(result);
		} catch (ClassCastException e) {
			throw new ParseException(e);
		}
		return t;
	}

	@Override
	public final RequestOption getOption() {
		return option;
	}

	@Override
	public final void cancel() {
		if (request != null) {
			request.cancel();
		}
	}

	@Override
	public final void enqueue() {
		sendRequest();
	}

	@Override
	public final void execute() {
		sendRequest();
	}

	/**
	 * 发送请求
	 */
	private void sendRequest() {
		// A request is built and queued only when none exists yet or when r() is false; r() is the
		// value isPending reports. Sending while a request is pending does nothing. A later send
		// builds a fresh request instead of reusing the old one.
		if (request == null || !request.r()) {
			request = new VolleyNetRequest<T>(option.method,
					option.getUseableUrl(), this);
			RequestManager.getInstance().enqueue(option, request);
		}
	}

	@Override
	public final boolean isPending() {
		return request == null ? false : request.r();
	}

	@Override
	public final boolean hasResponseDelivered() {
		return request == null ? false : request.hasHadResponseDelivered();
	}



	public final ResponseListener<T> getListener() {
		return listener;
	}

	@Override
	public final int getRequestId() {
		return requestId;
	}

}
