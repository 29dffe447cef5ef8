/*
 * Unchecked exception that ViewInjector throws when a view cannot be bound, wrapping any
 * underlying lookup or reflection failure as its cause.
 */
package com.velralio.utils.inject;

/**
 * 注入异常包装 .
 */
public class InjectException extends RuntimeException {

	public InjectException() {
		super();
	}

	public InjectException(String detailMessage) {
		super(detailMessage);
	}

	public InjectException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public InjectException(Throwable throwable) {
		super(throwable);
	}
}
