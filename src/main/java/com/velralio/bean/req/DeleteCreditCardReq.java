/*
 * Carries the credit card id string and the member card number for deletion.
 */
package com.velralio.bean.req;

import com.velralio.framework.net.call.RequestOption;

public class DeleteCreditCardReq extends RequestOption {

	/**
	 * 信用卡ID
	 */
	public String	CreditCardNo;
	
	/**
	 * 会员E卡号
	 */
	public long		CardNo;
}
