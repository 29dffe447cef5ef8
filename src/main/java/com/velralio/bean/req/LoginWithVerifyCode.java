/*
 * Carries the login number, password and verify code, all as strings, for a login request.
 */
package com.velralio.bean.req;

import com.velralio.framework.net.call.RequestOption;

public class LoginWithVerifyCode extends RequestOption {

	/**
	 * 手机号或者卡号
	 */
	public String loginNo;

	/**
	 * 密码
	 */
	public String password; 

	/**
	 * 验证码
	 */
	public String verifyCode;

}
