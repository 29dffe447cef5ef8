/*
 * Describes one rental car type with its prices, distance, time length, picture and passenger
 * count, all as strings. Every getter and setter carries a fastjson @JSONField whose name equals
 * the property name, so the JSON keys stay fixed even if the methods are renamed. The getter
 * annotations set the keys used when writing JSON, and the setter annotations set the keys read
 * back. The class extends BaseParam.
 */
package com.velralio.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class ZuCheCarType extends BaseParam {
	
	private String carTypeCode;
	private String carTypeName;
	private String carTypeBrand;
	/**
	 * Fees are strings, so no arithmetic or rounding happens in this class. A value such as "12.5"
	 * is passed through exactly as received.
	 */
	private String fee;
	private String feePerHour;
	private String feePerKm;
	private String feeUnit;
	private String minFee;
	private String distance;
	private String timeLength;
	private String carPic;
	private String personNum;
	private String additionalCosts;
	private String startingOffers;
	/**
	 * If a field is renamed, keep this annotation name unchanged so the JSON key stays
	 * "additionalCosts"; the same holds for each pair below.
	 */
	@JSONField(name = "additionalCosts")
	public String getAdditionalCosts() {
		return additionalCosts;
	}
	
	@JSONField(name = "carPic")
	public String getCarPic() {
		return carPic;
	}
	@JSONField(name = "carTypeBrand")
	public String getCarTypeBrand() {
		return carTypeBrand;
	}
	@JSONField(name = "carTypeCode")
	public String getCarTypeCode() {
		return carTypeCode;
	}
	@JSONField(name = "carTypeName")
	public String getCarTypeName() {
		return carTypeName;
	}
	@JSONField(name = "distance")
	public String getDistance() {
		return distance;
	}
	@JSONField(name = "fee")
	public String getFee() {
		return fee;
	}
	@JSONField(name = "feePerHour")
	public String getFeePerHour() {
		return feePerHour;
	}
	@JSONField(name = "feePerKm")
	public String getFeePerKm() {
		return feePerKm;
	}
	@JSONField(name = "feeUnit")
	public String getFeeUnit() {
		return feeUnit;
	}
	@JSONField(name = "minFee")
	public String getMinFee() {
		return minFee;
	}
	@JSONField(name = "personNum")
	public String getPersonNum() {
		return personNum;
	}
	@JSONField(name = "startingOffers")
	public String getStartingOffers() {
		return startingOffers;
	}
	@JSONField(name = "timeLength")
	public String getTimeLength() {
		return timeLength;
	}
	@JSONField(name = "additionalCosts")
	public void setAdditionalCosts(String additionalCosts) {
		this.additionalCosts = additionalCosts;
	}
	@JSONField(name = "carPic")
	public void setCarPic(String carPic) {
		this.carPic = carPic;
	}
	@JSONField(name = "carTypeBrand")
	public void setCarTypeBrand(String carTypeBrand) {
		this.carTypeBrand = carTypeBrand;
	}
	@JSONField(name = "carTypeCode")
	public void setCarTypeCode(String carTypeCode) {
		this.carTypeCode = carTypeCode;
	}
	@JSONField(name = "carTypeName")
	public void setCarTypeName(String carTypeName) {
		this.carTypeName = carTypeName;
	}
	@JSONField(name = "distance")
	public void setDistance(String distance) {
		this.distance = distance;
	}
	@JSONField(name = "fee")
	public void setFee(String fee) {
		this.fee = fee;
	}
	@JSONField(name = "feePerHour")
	public void setFeePerHour(String feePerHour) {
		this.feePerHour = feePerHour;
	}
	@JSONField(name = "feePerKm")
	public void setFeePerKm(String feePerKm) {
		this.feePerKm = feePerKm;
	}
	@JSONField(name = "feeUnit")
	public void setFeeUnit(String feeUnit) {
		this.feeUnit = feeUnit;
	}
	@JSONField(name = "minFee")
	public void setMinFee(String minFee) {
		this.minFee = minFee;
	}
	@JSONField(name = "personNum")
	public void setPersonNum(String personNum) {
		this.personNum = personNum;
	}
	@JSONField(name = "startingOffers")
	public void setStartingOffers(String startingOffers) {
		this.startingOffers = startingOffers;
	}
	
	
	/**
	 * The getter and setter annotations must name the same key, or written JSON would not read
	 * back into this field.
	 */
	@JSONField(name = "timeLength")
	public void setTimeLength(String timeLength) {
		this.timeLength = timeLength;
	}

}
