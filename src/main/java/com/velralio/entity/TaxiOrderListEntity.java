/*
 * Response model for the taxi order list page. It has the same error flag, code and message as the
 * detail response, plus a list of TaxiOrderListItemEntity.
 */
package com.velralio.entity;

import java.util.List;

/**
 * 订单列表页面base model
 */
public class TaxiOrderListEntity {
	private String ErrorMessage; // string 错误信息
	
	private String ErrorCode; // string 错误码
	
	private boolean IsError;//boolean 是否异常
	
	private List<TaxiOrderListItemEntity> list;//list<OrderModel>  一键点车订单列表
	
	public String getErrorCode() {
		return ErrorCode;
	}
	public String getErrorMessage() {
		return ErrorMessage;
	}
	public boolean getIsError() {
		return IsError;
	}
	/**
	 * Returns null until setList runs. Nothing here replaces a missing list with an empty one.
	 */
	public List<TaxiOrderListItemEntity> getList() {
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
	public void setList(List<TaxiOrderListItemEntity> list) {
		this.list = list;
	}
	
	
}
