/*
 * Response model for one taxi order's detail. It carries an error flag, code and message beside a
 * single TaxiOrderListItemEntity, so detail and list responses share one order shape.
 */
package com.velralio.entity;

/**
 * 一键点车-订单详情
 */
public class TaxiOrderDetailEntity {
	
	private String ErrorMessage; // string 错误信息
	
	private String ErrorCode; // string 错误码
	
	private boolean IsError;//boolean 是否异常
	
	private TaxiOrderListItemEntity order; //OrderInfo 相关一键点车订单信息

	public String getErrorCode() {
		return ErrorCode;
	}

	public String getErrorMessage() {
		return ErrorMessage;
	}

	/**
	 * Named getIsError rather than isError, so JavaBeans introspection sees a property called
	 * isError.
	 */
	public boolean getIsError() {
		return IsError;
	}

	public TaxiOrderListItemEntity getOrder() {
		return order;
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

	public void setOrder(TaxiOrderListItemEntity order) {
		this.order = order;
	}
	
	
}
