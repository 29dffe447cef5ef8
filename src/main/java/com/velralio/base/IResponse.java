/*
 * Common contract for server responses: serialisable, with error code, error message and a
 * validation check.
 */
package com.velralio.base;

import java.io.Serializable;

public interface IResponse extends Serializable{

	/**
	 * 服务器返回的错误码
	 */
	public String getErrorCode();
	
	/**
	 * 服务器返回的错误描述信息
	 */
	public String getErrorMessage();

	/**
	 * response数据校验
	 */
	public boolean validate();
}
