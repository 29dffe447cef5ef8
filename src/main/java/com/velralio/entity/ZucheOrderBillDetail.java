/*
 * Holds the bill summary for one order: totalPrice, kiloLength, timeLength and useTime as Strings,
 * plus a billDetail list typed List<Object>. It shares orderId and useTime names with
 * ZuCheOrderDetail, but nothing links the two objects.
 */
package com.velralio.entity;

import java.util.List;

public class ZucheOrderBillDetail {
	/**
	 * List<Object> fixes no element type, so each entry must be checked with instanceof before a
	 * cast.
	 */
	private List<Object> billDetail;
	private String kiloLength;
	private String orderId;
	private String timeLength;
	/**
	 * Text like the other fields, so sums or comparisons need parsing first.
	 */
	private String totalPrice;
	private String useTime;
	public List<Object> getBillDetail() {
		return billDetail;
	}
	public String getKiloLength() {
		return kiloLength;
	}
	public String getOrderId() {
		return orderId;
	}
	public String getTimeLength() {
		return timeLength;
	}
	public String getTotalPrice() {
		return totalPrice;
	}
	public String getUseTime() {
		return useTime;
	}
	public void setBillDetail(List<Object> billDetail) {
		this.billDetail = billDetail;
	}
	public void setKiloLength(String kiloLength) {
		this.kiloLength = kiloLength;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public void setTimeLength(String timeLength) {
		this.timeLength = timeLength;
	}
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
	public void setUseTime(String useTime) {
		this.useTime = useTime;
	}
	
	
	
}
