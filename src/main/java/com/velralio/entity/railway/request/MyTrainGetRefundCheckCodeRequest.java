/*
 * Refund check-code request for one order; wrapperId has no default here.
 */
package com.velralio.entity.railway.request;

import com.velralio.framework.net.call.RequestOption;

public class MyTrainGetRefundCheckCodeRequest extends RequestOption {
	public String wrapperId;
	public String orderId;
}
