/*
 * Holds the reply to a dynamic-password login: the phone number, whether a verification code is
 * needed, the URL for that code, and a date string. The constructor builds the date string from a
 * calendar. Every other field starts as an empty string or false, so its getter never returns null
 * before a setter runs.
 */
package com.velralio.entity;

import com.velralio.utils.CalendarUtils;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 动态密码登录返回对象
 */
public class DynamicLoginInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String phoneNo = "";
	private boolean isNeedVerifyCode = false;
	private String verifyCodeUrl = "";
	private String dateStr;// 年、月、日拼接成的日期串

	public DynamicLoginInfo() {
		StringBuffer sb = new StringBuffer();
		Calendar calendar = CalendarUtils.getBeijingCalendar();
		sb.append(calendar.get(Calendar.YEAR));
		// Calendar.MONTH is zero-based, and the parts are appended without zero padding. For
		// example, month index 2 and day 5 add "25" after the year.
		sb.append(calendar.get(Calendar.MONTH));
		sb.append(calendar.get(Calendar.DATE));
		dateStr = sb.toString();
	}

	public String getDateStr() {
		return dateStr;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public String getVerifyCodeUrl() {
		return verifyCodeUrl;
	}

	public boolean isNeedVerifyCode() {
		return isNeedVerifyCode;
	}

	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}

	public void setNeedVerifyCode(boolean isNeedVerifyCode) {
		this.isNeedVerifyCode = isNeedVerifyCode;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public void setVerifyCodeUrl(String verifyCodeUrl) {
		this.verifyCodeUrl = verifyCodeUrl;
	}

}
