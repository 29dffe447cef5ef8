/*
 * Holds a list of ZuCheCarType plus error code, message and flag, extends BaseParam, and uses
 * fastjson @JSONField names to map the capitalized keys ErrorCode, ErrorMessage and IsError onto
 * its lowercase fields.
 */
package com.velralio.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ZuCheZiFeiResponse extends BaseParam{
	
	private boolean isError;
	private List<ZuCheCarType> carTypeList;
	private String errorMessage;
	private String errorCode;
	@JSONField(name = "carTypeList")
	public List<ZuCheCarType> getCarTypeList() {
		return carTypeList;
	}
	@JSONField(name = "ErrorCode")
	public String getErrorCode() {
		return errorCode;
	}
	@JSONField(name = "ErrorMessage")
	public String getErrorMessage() {
		return errorMessage;
	}
	/**
	 * With the getter named isError and the setter named setError, the bean property would be
	 * error; the IsError annotation on both is what binds them to that key.
	 */
	@JSONField(name = "IsError")
	public boolean isError() {
		return isError;
	}
	@JSONField(name = "carTypeList")
	public void setCarTypeList(List<ZuCheCarType> carTypeList) {
		this.carTypeList = carTypeList;
	}
	@JSONField(name = "IsError")
	public void setError(boolean isError) {
		this.isError = isError;
	}
	@JSONField(name = "ErrorCode")
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	@JSONField(name = "ErrorMessage")
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	
	
}
