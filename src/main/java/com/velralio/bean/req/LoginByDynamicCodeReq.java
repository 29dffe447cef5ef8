/*
 * Carries a mobile number, a graph verify code and a dynamic code for a code-based login.
 */
package com.velralio.bean.req;

import com.velralio.framework.net.call.RequestOption;

public class LoginByDynamicCodeReq extends RequestOption {

	/**
	 * 用户手机号，动态密码就是发到此手机号的。
	 */
	public String mobileNo;

	/**
	 * 图形验证码
	 */
	public String verifyCode;

	/**
	 * 动态密码
	 */
	public String dynamicCode;

}
