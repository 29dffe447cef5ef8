/*
 * Request option that wraps one CreditCard, keeping the reference passed in.
 */
package com.velralio.bean;

import com.velralio.framework.net.call.RequestOption;

public class CreditCardReq extends RequestOption {

	public CreditCardReq(CreditCard creditCard) {
		CreditCard = creditCard;

	}

	public CreditCard CreditCard;
}
