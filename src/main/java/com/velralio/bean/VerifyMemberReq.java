/*
 * Request option to verify a member by card number, phone number and SMS code.
 */
package com.velralio.bean;

import com.velralio.framework.net.call.RequestOption;

public class VerifyMemberReq extends RequestOption {

	/**
	 * 验证会员
	 */
	public VerifyMemberReq(long cardNo, String phoneNumber, String code) {
		// The card number is sent as a string: 12345L becomes "12345".
		CardNo = "" + cardNo;
		PhoneNumber = phoneNumber;
		VerifyCode = code;
	}

	/**
	 * 会员号码
	 */
	public String CardNo;

	/**
	 * 手机号
	 */
	public String PhoneNumber;

	/**
	 * 手机验证码
	 */
	public String VerifyCode;

}
