/*
 * Refund-info request: wrapperId, ticket key, order id and the verification code, all strings.
 */
package com.velralio.entity.railway.request;

import com.velralio.framework.net.call.RequestOption;

public class MyTrainRefundInfoRequest extends RequestOption {

	public String wrapperId;
	public String ticketKey;// 票信息
	public String orderId;//订单号
	public String verifyCode;//验证码
}
