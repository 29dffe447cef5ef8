/*
 * Pairs an error code, message and IsError flag with a List of ZuCheOrderDetail. setList keeps the
 * caller's list reference without copying, so later changes to that list show through getList.
 */
package com.velralio.entity;

import java.util.List;

public class ZuCheOrderListEntitity {

	private String ErrorCode;
	private String ErrorMessage;
	private boolean IsError;
	/**
	 * Null until setList runs, so a missing list and an empty one are different states here.
	 */
	private List<ZuCheOrderDetail> list;
	public String getErrorCode() {
		return ErrorCode;
	}
	public String getErrorMessage() {
		return ErrorMessage;
	}
	public boolean getIsError() {
		return IsError;
	}
	public List<ZuCheOrderDetail> getList() {
		return list;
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
	public void setList(List<ZuCheOrderDetail> list) {
		this.list = list;
	}
	
	
}
