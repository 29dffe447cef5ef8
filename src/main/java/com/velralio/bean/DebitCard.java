/*
 * Payment line for a debit-card style payment: method, provider, amount, service fee, currency,
 * bank code, subject and body text, and return and cancel URLs. Boxed fields stay null until set.
 */
package com.velralio.bean;

public class DebitCard {
	
	/**
	 * 借记卡类型
	 */
	public Integer payment_method;
	
	/**
	 * 支付平台
	 */
	public Integer payment_provider_id;
	
	/**
	 * 借记卡金额
	 */
	public Double dc_amt;
	
	/**
	 * 该种借记卡对应的服务费用
	 */
	public Double dc_customer_service_amt;
	
	/**
	 * 币种
	 */
	public Integer dc_currency;
	
	/**
	 * 外部支付平台的银行代码
	 */
	public Integer external_bank_id;
	
	
	/**
	 * 借记卡交易主题
	 */
	public String subject;
	
	
	/**
	 * 借记卡交易描述
	 */
	public String body;
	
	/**
	 * 交易失败回跳地址
	 */
	public String cancel_url;
	
	/**
	 * 交易成功回跳地址
	 */
	public String return_url;
	

}
