/*
 * Carries one login number string for a verify-code check request.
 */
package com.velralio.bean.req;

import com.velralio.framework.net.call.RequestOption;

public class CheckVerifyCodeReq extends RequestOption {

	/**
	 * 需要判断的手机号
	 */
	public String loginNo;
}
