/*
 * Refund-money request naming the ticket and order; wrapperId has no default here.
 */
package com.velralio.entity.railway.request;

import com.velralio.framework.net.call.RequestOption;

public class MyTrainRefundMoneyRequest extends RequestOption {

	public String wrapperId;
	public String ticketKey;// 票信息
	public String orderId;// 订单号
}
