/*
 * Carries one mobile number string for a dynamic code request.
 */
package com.velralio.bean.req;

import com.velralio.framework.net.call.RequestOption;

public class GetDynamicCodeReq extends RequestOption {

	public String mobileNo;

}
