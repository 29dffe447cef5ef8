/*
 * Carries mobile number, verify code and dynamic code strings for a code-based registration.
 */
package com.velralio.bean.req;

import com.velralio.framework.net.call.RequestOption;

public class RegisterByDynamicCodeReq extends RequestOption {
	/**  手机号 */
	public String mobileNo;
	
	/**  验证码 */
	public String verifyCode;

	/** 动态密码 */
	public String dynamicCode;
}
