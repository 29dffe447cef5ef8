/*
 * Checked exception for network request failures that carries an int error code beside the usual
 * message and cause. Every constructor sets the code, and the setter can replace it later.
 */
package com.velralio.framework.net.error;

/**
 * 网络请求框架专用错误类
 */
@SuppressWarnings("serial")
public class NetFrameworkError extends Exception {

	private int errorCode = -1;

	public NetFrameworkError(int errorCode) {
		super();
		this.errorCode = errorCode;
	}

	public NetFrameworkError(String detailMessage, int errorCode) {
		super(detailMessage);
		this.errorCode = errorCode;
	}

	public NetFrameworkError(String detailMessage, Throwable throwable, int errorCode) {
		super(detailMessage, throwable);
		this.errorCode = errorCode;
	}

	public NetFrameworkError(Throwable throwable, int errorCode) {
		super(throwable);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
}
