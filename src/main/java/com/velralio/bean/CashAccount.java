/*
 * Plain holder for a member's cash-account balance and its currency.
 */
package com.velralio.bean;

public class CashAccount {
	/**
	 * 会员卡号
	 */
	public String member_card_no;

	/**
	 * 币种
	 */
	public Integer ca_currency;

	/**
	 * 资金账户余额
	 */
	public Double ca_amt;

}
