/*
 * A serializable entry for an order whose trip is still ahead: a trip date as a long, the order
 * details as opaque text, and a type code. The plain accessors do not parse or validate any of
 * them.
 */
package com.velralio.entity;

import java.io.Serializable;

/**
 * 未出行订单表
 */
public class NotTravelOrdersInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	private long tripDate;   //行程日期
	private String orderInfo;  //订单详情
	private int orderType;  // 订单类型
	
	public String getOrderInfo() {
		return orderInfo;
	}
	public int getOrderType() {
		return orderType;
	}
	public long getTripDate() {
		return tripDate;
	}
	public void setOrderInfo(String orderInfo) {
		this.orderInfo = orderInfo;
	}
	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}
	public void setTripDate(long tripDate) {
		this.tripDate = tripDate;
	}

	
}
