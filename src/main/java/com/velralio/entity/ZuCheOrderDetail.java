/*
 * Carries one order's data as plain String fields: status and permission flags, an amount, driver
 * and passenger contacts, start and end addresses with coordinates, receipt details and times.
 * Every field is typed String, including the flag, coordinate and amount fields, so no parsing or
 * validation happens here, and callers must convert values such as chargeAmount or fromLatitude
 * themselves. Each field has one getter and one setter that store or return the reference as
 * given, and nothing ties fields together, so an object can hold any mix of set and null values.
 * It is the payload of ZuCheOrderDetailEntity and the element type of the list in
 * ZuCheOrderListEntitity.
 */
package com.velralio.entity;

public class ZuCheOrderDetail {

	/**
	 * canCancel, canContinuePay and canGetOrderMulct are Strings, not booleans, so their meaning
	 * is whatever text is stored, and checking them needs equals rather than ==.
	 */
	private String canCancel;
	private String canContinuePay;
	private String canGetOrderMulct;
	private String cartype;
	/**
	 * Kept as text, so any arithmetic on it needs an explicit parse, and a null or non-numeric
	 * value fails at that parse rather than when it is set here.
	 */
	private String chargeAmount;
	private String driverCarBrand;
	private String driverCarId;
	private String driverName;
	private String driverTel;
	private String flightNumber;
	private String fromAddress;
	/**
	 * Coordinates come in pairs, fromLatitude with fromLongitude and toLatitude with toLongitude,
	 * and nothing here checks that both halves of a pair are set.
	 */
	private String fromLatitude;
	private String fromLongitude;
	/**
	 * Another flag held as a String, like the can* fields above.
	 */
	private String isBillVisible;
	private String mapSupplier;
	private String merchant;
	/**
	 * needReceipt and the receipt* fields are independent, so changing needReceipt does not clear
	 * or require the receipt details.
	 */
	private String needReceipt;
	private String orderCloseReason;
	private String orderId;
	private String orderStatus;
	/**
	 * orderTime and useTime are raw strings; no date format is applied or checked.
	 */
	private String orderTime;
	private String passengerName;
	private String passengerTel;
	private String receiptAddress;
	private String receiptContent;
	private String receiptPerson;
	private String receiptPhone;
	private String receiptPostCode;
	private String receiptTitle;
	private String toAddress;
	private String toLatitude;
	private String toLongitude;
	private String useTime;
	/**
	 * Each getter returns the stored reference, or null if its setter was never called.
	 */
	public String getCanCancel() {
		return canCancel;
	}
	public String getCanContinuePay() {
		return canContinuePay;
	}
	public String getCanGetOrderMulct() {
		return canGetOrderMulct;
	}
	public String getCartype() {
		return cartype;
	}
	public String getChargeAmount() {
		return chargeAmount;
	}
	public String getDriverCarBrand() {
		return driverCarBrand;
	}
	public String getDriverCarId() {
		return driverCarId;
	}
	public String getDriverName() {
		return driverName;
	}
	public String getDriverTel() {
		return driverTel;
	}
	public String getFlightNumber() {
		return flightNumber;
	}
	public String getFromAddress() {
		return fromAddress;
	}
	public String getFromLatitude() {
		return fromLatitude;
	}
	public String getFromLongitude() {
		return fromLongitude;
	}
	public String getIsBillVisible() {
		return isBillVisible;
	}
	public String getMapSupplier() {
		return mapSupplier;
	}
	public String getMerchant() {
		return merchant;
	}
	public String getNeedReceipt() {
		return needReceipt;
	}
	public String getOrderCloseReason() {
		return orderCloseReason;
	}
	/**
	 * orderId is not used as an identity: equals and hashCode are not overridden, so two objects
	 * with the same orderId are still unequal.
	 */
	public String getOrderId() {
		return orderId;
	}
	/**
	 * Any string may be stored as a status; there is no list of allowed values and no transition
	 * check here.
	 */
	public String getOrderStatus() {
		return orderStatus;
	}
	public String getOrderTime() {
		return orderTime;
	}
	public String getPassengerName() {
		return passengerName;
	}
	public String getPassengerTel() {
		return passengerTel;
	}
	public String getReceiptAddress() {
		return receiptAddress;
	}
	public String getReceiptContent() {
		return receiptContent;
	}
	public String getReceiptPerson() {
		return receiptPerson;
	}
	public String getReceiptPhone() {
		return receiptPhone;
	}
	public String getReceiptPostCode() {
		return receiptPostCode;
	}
	public String getReceiptTitle() {
		return receiptTitle;
	}
	public String getToAddress() {
		return toAddress;
	}
	public String getToLatitude() {
		return toLatitude;
	}
	public String getToLongitude() {
		return toLongitude;
	}
	public String getUseTime() {
		return useTime;
	}
	/**
	 * Setters accept null and overwrite without comparison, so when a setter is called twice only
	 * the last value remains.
	 */
	public void setCanCancel(String canCancel) {
		this.canCancel = canCancel;
	}
	public void setCanContinuePay(String canContinuePay) {
		this.canContinuePay = canContinuePay;
	}
	public void setCanGetOrderMulct(String canGetOrderMulct) {
		this.canGetOrderMulct = canGetOrderMulct;
	}
	public void setCartype(String cartype) {
		this.cartype = cartype;
	}
	public void setChargeAmount(String chargeAmount) {
		this.chargeAmount = chargeAmount;
	}
	public void setDriverCarBrand(String driverCarBrand) {
		this.driverCarBrand = driverCarBrand;
	}
	public void setDriverCarId(String driverCarId) {
		this.driverCarId = driverCarId;
	}
	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}
	public void setDriverTel(String driverTel) {
		this.driverTel = driverTel;
	}
	public void setFlightNumber(String flightNumber) {
		this.flightNumber = flightNumber;
	}
	public void setFromAddress(String fromAddress) {
		this.fromAddress = fromAddress;
	}
	public void setFromLatitude(String fromLatitude) {
		this.fromLatitude = fromLatitude;
	}
	public void setFromLongitude(String fromLongitude) {
		this.fromLongitude = fromLongitude;
	}
	public void setIsBillVisible(String isBillVisible) {
		this.isBillVisible = isBillVisible;
	}
	public void setMapSupplier(String mapSupplier) {
		this.mapSupplier = mapSupplier;
	}
	public void setMerchant(String merchant) {
		this.merchant = merchant;
	}
	public void setNeedReceipt(String needReceipt) {
		this.needReceipt = needReceipt;
	}
	public void setOrderCloseReason(String orderCloseReason) {
		this.orderCloseReason = orderCloseReason;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}
	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}
	public void setPassengerName(String passengerName) {
		this.passengerName = passengerName;
	}
	public void setPassengerTel(String passengerTel) {
		this.passengerTel = passengerTel;
	}
	public void setReceiptAddress(String receiptAddress) {
		this.receiptAddress = receiptAddress;
	}
	public void setReceiptContent(String receiptContent) {
		this.receiptContent = receiptContent;
	}
	public void setReceiptPerson(String receiptPerson) {
		this.receiptPerson = receiptPerson;
	}
	public void setReceiptPhone(String receiptPhone) {
		this.receiptPhone = receiptPhone;
	}
	public void setReceiptPostCode(String receiptPostCode) {
		this.receiptPostCode = receiptPostCode;
	}
	public void setReceiptTitle(String receiptTitle) {
		this.receiptTitle = receiptTitle;
	}
	public void setToAddress(String toAddress) {
		this.toAddress = toAddress;
	}
	public void setToLatitude(String toLatitude) {
		this.toLatitude = toLatitude;
	}
	public void setToLongitude(String toLongitude) {
		this.toLongitude = toLongitude;
	}
	public void setUseTime(String useTime) {
		this.useTime = useTime;
	}
	
	
}
