/*
 * Refund-money request with ticket key, captcha, order id and uid; the uid is sent empty when a
 * logged-in user has none.
 */
package com.velralio.entity.railway.request;

import com.velralio.framework.net.call.RequestOption;

public class RefundMoneyRequest extends RequestOption {

	public String wrapperId;
	public String ticketKey;// 票信息
	public String captcha;// 验证
	public String orderId;// 订单号
	public String uid;//在登录态下无uid时传空
}
