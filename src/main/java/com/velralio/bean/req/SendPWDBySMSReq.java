/*
 * Carries a mobile number and a check code for an SMS request.
 */
package com.velralio.bean.req;

import com.velralio.framework.net.call.RequestOption;

public class SendPWDBySMSReq extends RequestOption {
	public String MobileNo;

	public String CheckCode; // 验证码
}
