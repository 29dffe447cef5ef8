/*
 * Requests a repayment link for one order through the given pay channel.
 */
package com.velralio.entity.railway.request;

import com.velralio.framework.net.call.RequestOption;

public class RepayLinkRequest extends RequestOption {

	public String payChannel ;
	public String orderId ;
}
