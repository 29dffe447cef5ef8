/*
 * Carries one ZucheOrderBillDetail together with an error code, an error message and an IsError
 * flag, all set and read through plain accessors with no checks.
 */
package com.velralio.entity;

public class ZuCheOrderBillDetailEntity {
	private String ErrorCode;
	private String ErrorMessage;
	private boolean IsError;
	private ZucheOrderBillDetail orderBillDetail;
	public String getErrorCode() {
		return ErrorCode;
	}
	public String getErrorMessage() {
		return ErrorMessage;
	}
	/**
	 * IsError is a primitive boolean, so it reads false until setIsError is called, even when no
	 * payload has been set.
	 */
	public boolean getIsError() {
		return IsError;
	}
	public ZucheOrderBillDetail getOrderBillDetail() {
		return orderBillDetail;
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
	public void setOrderBillDetail(ZucheOrderBillDetail orderBillDetail) {
		this.orderBillDetail = orderBillDetail;
	}
	
	
}
