package com.velralio.entity;

import java.util.List;

/**
 * The banks whose credit cards can be saved and used to pay.
 */
public class CreditCardTypeResponse {
	public boolean IsError;

	public List<CreditCardType> CreditCardTypeList;
}
