/*
 * Carries one mobile number string for a registration code request.
 */
package com.velralio.bean.req;

import com.velralio.framework.net.call.RequestOption;

public class GetDynamicLRegisterCodeReq extends RequestOption {

	// 手机号
	public String mobileNo;

}
