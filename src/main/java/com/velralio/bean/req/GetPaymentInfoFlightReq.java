package com.velralio.bean.req;

import com.velralio.framework.net.call.RequestOption;

/**
 * OrderCode and OrderID are separate fields: the order number and the order primary key.
 */
public class GetPaymentInfoFlightReq extends RequestOption {

	/**
	 * 卡号 long CardNO
	 */
	public long CardNo;

	/**
	 * 订单号 string OrderCode
	 */
	public String OrderCode;

	/**
	 * 订单主键ID
	 */
	public String OrderID;

	/**
	 * 支付方式 int PayMethod
	 */
	public int PayMethod;

	/**
	 * 支付返回地址 String ReturnUrl
	 */
	public String ReturnUrl;

	/**
	 * 总支付金额 double TotalPrice
	 */
	public double TotalPrice;
}
