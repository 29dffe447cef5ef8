package com.velralio.bean.req;

import com.velralio.framework.net.call.RequestOption;

/**
 * Unset, PhoneNumber stays null and CardNo stays 0.
 */
public class IsMemberVerifiedReq extends RequestOption {

	/**
	 * 电话号码 string PhoneNumber
	 */
	public String PhoneNumber;

	/**
	 * E卡号 long CardNo
	 * */
	public long CardNo;

}
