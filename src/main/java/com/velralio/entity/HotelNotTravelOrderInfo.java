/*
 * A serializable record of one hotel order that has not yet been checked into. It holds the
 * hotel's identity, address and phone, two coordinate pairs, arrival and latest-arrival times,
 * night and room counts, room type, order number and status, a picture URL and a weekday label.
 * The accessors only store and return values. Nothing is validated, converted or derived, so
 * related fields such as arriveDate, nightCount and zhouji can only be kept consistent by the
 * caller.
 */
package com.velralio.entity;

import java.io.Serializable;

/**
 * 酒店订单（未入住）信息表
 */
public class HotelNotTravelOrderInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Stored as a raw long with no conversion in either direction, just like timeLate.
	 */
	private long arriveDate;  // 入住日期
	/**
	 * The Baidu pair is kept separate from the GPS/Google pair, and nothing here converts one into
	 * the other. Each pair has to be filled from its own source.
	 */
	private double baiduLatitude;  // 百度坐标纬度
	private double baiduLongitude;  //百度坐标经度
	private String cityName;  // 城市名 	
	private double googleLatitude;  // google 或者gps 坐标纬度
	private double googleLongitude;  // google或者gps 坐标经度
	private String hotelAddress;  // 酒店地址
	private String hotelId;  // 酒店id
	private String hotelName;  // 酒店名字
	private String hotelPhone;  // 饭店联系电话
	/**
	 * Not computed here. Setting arriveDate leaves nightCount unchanged. For example, leaving
	 * three days after arrival should be stored as 3 by the caller.
	 */
	private int nightCount;  // 离店日期减去入住日期
	private String orderNo;  // 订单号
	private String orderStatus;  // 订单状态
	private String picUrl;  // 酒店图片Url
	/**
	 * Starts at 0 until set, like the other numeric fields.
	 */
	private int roomCount;  // 预定房间数
	private String roomTypeName;  // 房型名称
	private long timeLate;  // 最晚到店时间
	/**
	 * A ready-made weekday string. It is independent of arriveDate, so changing the arrival date
	 * does not update it.
	 */
	private String zhouji;  // 周几
	
	
	public long getArriveDate() {
		return arriveDate;
	}
	public double getBaiduLatitude() {
		return baiduLatitude;
	}
	public double getBaiduLongitude() {
		return baiduLongitude;
	}
	public String getCityName() {
		return cityName;
	}
	public double getGoogleLatitude() {
		return googleLatitude;
	}
	public double getGoogleLongitude() {
		return googleLongitude;
	}
	public String getHotelAddress() {
		return hotelAddress;
	}
	public String getHotelId() {
		return hotelId;
	}
	public String getHotelName() {
		return hotelName;
	}
	public String getHotelPhone() {
		return hotelPhone;
	}
	public int getNightCount() {
		return nightCount;
	}
	public String getOrderNo() {
		return orderNo;
	}
	
	public String getOrderStatus() {
		return orderStatus;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public int getRoomCount() {
		return roomCount;
	}
	public String getRoomTypeName() {
		return roomTypeName;
	}
	public long getTimeLate() {
		return timeLate;
	}
	public String getZhouji() {
		return zhouji;
	}
	public void setArriveDate(long arriveDate) {
		this.arriveDate = arriveDate;
	}
	public void setBaiduLatitude(double baiduLatitude) {
		this.baiduLatitude = baiduLatitude;
	}
	public void setBaiduLongitude(double baiduLongitude) {
		this.baiduLongitude = baiduLongitude;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public void setGoogleLatitude(double googleLatitude) {
		this.googleLatitude = googleLatitude;
	}
	public void setGoogleLongitude(double googleLongitude) {
		this.googleLongitude = googleLongitude;
	}
	public void setHotelAddress(String hotelAddress) {
		this.hotelAddress = hotelAddress;
	}
	public void setHotelId(String hotelId) {
		this.hotelId = hotelId;
	}
	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}
	public void setHotelPhone(String hotelPhone) {
		this.hotelPhone = hotelPhone;
	}
	public void setNightCount(int nightCount) {
		this.nightCount = nightCount;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public void setRoomCount(int roomCount) {
		this.roomCount = roomCount;
	}
	public void setRoomTypeName(String roomTypeName) {
		this.roomTypeName = roomTypeName;
	}
	public void setTimeLate(long timeLate) {
		this.timeLate = timeLate;
	}
	public void setZhouji(String zhouji) {
		this.zhouji = zhouji;
	}
	
}
