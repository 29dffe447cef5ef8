/*
 * Base server response bean with an error code, message and flag, each mapped by fastjson
 * @JSONField to a JSON key of the same capitalised name. validate passes when IsError is false,
 * and toString serialises the bean to a JSON string.
 */
package com.velralio.base;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

public class BaseResponse implements IResponse {

	private static final long serialVersionUID = 3071623550266909302L;
	
	private String ErrorCode;
	
	private String ErrorMessage;
	
	private boolean IsError;

	@Override
	@JSONField(name="ErrorCode")
	public String getErrorCode() {
		return ErrorCode;
	}

	@Override
	@JSONField(name="ErrorMessage")
	public String getErrorMessage() {
		return ErrorMessage;
	}
	
	@JSONField(name="IsError")
	public boolean isIsError() {
		return IsError;
	}

	public void setErrorCode(String errorCode) {
		ErrorCode = errorCode;
	}


	public void setErrorMessage(String errorMessage) {
		ErrorMessage = errorMessage;
	}

	public void setIsError(boolean isError) {
		IsError = isError;
	}
	
	@Override
	public String toString(){
		return JSONObject.toJSONString(this);
	}

	@Override
	public boolean validate() {
		// A response whose JSON never sets IsError keeps the default false and so validates.
		return !IsError;
	}
	
}
