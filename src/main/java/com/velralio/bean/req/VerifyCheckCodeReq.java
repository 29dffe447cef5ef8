/*
 * Carries the one code string to verify in the request.
 */
package com.velralio.bean.req;

import com.velralio.framework.net.call.RequestOption;

public class VerifyCheckCodeReq extends RequestOption {

	/**
	 * 验证码
	 * */
	public String Code;

}
