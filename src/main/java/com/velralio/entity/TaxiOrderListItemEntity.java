/*
 * One taxi order as shown in a list or detail view. Every value, including status, product type
 * and time, is a plain string with no parsing or checks, and each field is null until its setter
 * runs.
 */
package com.velralio.entity;

/**
 * 订单列表相关订单信息实体类
 */
public class TaxiOrderListItemEntity {

	private String city; // NO string 城市
	
	private String fromAddress; // NO string 起点地址
	
	private String orderId;//NO string 订单号
	
	/**
	 * orderStatus is kept separately from orderStatusDesc, so code that branches on the status
	 * does not depend on the display text.
	 */
	private String orderStatus;//NO string 订单状态
	
	private String orderStatusDesc;//NO  string  订单状态描述
	
	private String orderTitle;//NO  string  订单标题
	
	/**
	 * A second order number kept beside orderId. Neither one is derived from the other here.
	 */
	private String partnerOrderId;//NO  string  合作方订单号
	
	private String productType;//NO  string  叫车类型
	
	private String toAddress;//NO  string  终点地址
	
	/**
	 * Kept as received; no date format is imposed or checked in this class.
	 */
	private String useTime;//NO  string  用车时间

	public String getCity() {
		return city;
	}

	public String getFromAddress() {
		return fromAddress;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public String getOrderStatusDesc() {
		return orderStatusDesc;
	}

	public String getOrderTitle() {
		return orderTitle;
	}

	public String getPartnerOrderId() {
		return partnerOrderId;
	}

	public String getProductType() {
		return productType;
	}

	public String getToAddress() {
		return toAddress;
	}

	public String getUseTime() {
		return useTime;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setFromAddress(String fromAddress) {
		this.fromAddress = fromAddress;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public void setOrderStatusDesc(String orderStatusDesc) {
		this.orderStatusDesc = orderStatusDesc;
	}

	public void setOrderTitle(String orderTitle) {
		this.orderTitle = orderTitle;
	}

	public void setPartnerOrderId(String partnerOrderId) {
		this.partnerOrderId = partnerOrderId;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public void setToAddress(String toAddress) {
		this.toAddress = toAddress;
	}

	public void setUseTime(String useTime) {
		this.useTime = useTime;
	}
	
}
