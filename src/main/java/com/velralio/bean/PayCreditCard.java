/*
 * Credit-card payment line: card name and type, member number, card number, holder identity,
 * expiry, check code, amount, currency and service fee.
 */
package com.velralio.bean;

public class PayCreditCard {
	public String creditCardName;
	public String creditCardType;
	/**
	 * 会员号
	 */
	public long elongCardNo;

	/**
	 * 银行卡号
	 */
	public String credit_card_no;

	/**
	 * Boxed, so it stays null unless set; certificateType below is a separate int.
	 */
	public Integer id_type;

	/**
	 * 持卡人证件号
	 */
	public String id_no;

	/**
	 * 银行卡号有效期
	 */
	public String expire_date;

	/**
	 * 校验码
	 */
	public String verify_code;

	/**
	 * 持卡人名字
	 */
	public String card_holder;

	/**
	 * 信用卡证件类型
	 */
	public int certificateType;

	/**
	 * 信用卡订单金额
	 */
	public Double cc_amt;

	/**
	 * 币种
	 */
	public Integer cc_currency;

	/**
	 * 该种信用卡对应的服务费用
	 */
	public Double cc_customer_service_amt;
}
