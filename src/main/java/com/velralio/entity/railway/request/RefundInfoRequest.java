/*
 * Refund-info request with ticket key, order id and user id; wrapperId is set by the caller.
 */
package com.velralio.entity.railway.request;

import com.velralio.framework.net.call.RequestOption;

public class RefundInfoRequest extends RequestOption {

	public String wrapperId;
	public String ticketKey;// 票信息
	public String orderId;// 订单号
	public String uid;//用户ID
}
