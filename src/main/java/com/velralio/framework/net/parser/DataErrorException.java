/*
 * Checked exception carrying string error code and message fields. getMessage() stays null because
 * super() gets no message.
 */
package com.velralio.framework.net.parser;

/**
 * 数据错误异常
 */
public class DataErrorException extends Exception {
	public String errorCode;
	public String errorMsg;

	public DataErrorException(String errorCode, String errorMsg) {
		super();
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
	}

}
