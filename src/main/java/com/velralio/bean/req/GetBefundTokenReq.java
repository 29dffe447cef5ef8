/*
 * Carries one order id string for the token request.
 */
package com.velralio.bean.req;

import com.velralio.framework.net.call.RequestOption;

public class GetBefundTokenReq extends RequestOption {

	/**
	 * 订单号
	 */
	public String OrderId;

}
