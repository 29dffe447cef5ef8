/*
 * Carries a double order price, a business type code, a card number and a password for a cash
 * request.
 */
package com.velralio.bean.req;

import com.velralio.framework.net.call.RequestOption;

public class RequestCashReq extends RequestOption {

	/**
	 * 订单金额
	 * */
	public double orderPrice;

	/**
	 * 业务号：业务对应1.机票，2.火车票，3.酒店，4.保险，5.门票，6汽车，200底碳游
	 */
	public int BizType;

	/**
	 * 卡号
	 * */
	public long CardNo;

	/**
	 * 密码
	 */
	public String Pwd; 

}
