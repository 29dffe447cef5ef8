/*
 * Wraps one ZuCheOrderDetail with an error code, message and IsError flag; nothing makes the flag
 * and payload agree, and orderDetail stays null until setOrderDetail is called, even while IsError
 * is false.
 */
package com.velralio.entity;

public class ZuCheOrderDetailEntity {
	private String ErrorCode;
	private String ErrorMessage;
	private boolean IsError;
	private ZuCheOrderDetail orderDetail;
	public String getErrorCode() {
		return ErrorCode;
	}
	public String getErrorMessage() {
		return ErrorMessage;
	}
	public boolean getIsError() {
		return IsError;
	}
	public ZuCheOrderDetail getOrderDetail() {
		return orderDetail;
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
	public void setOrderDetail(ZuCheOrderDetail orderDetail) {
		this.orderDetail = orderDetail;
	}

}
