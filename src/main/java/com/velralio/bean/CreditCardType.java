/*
 * Card type descriptor with id and name, plus two ints, Cvv and IdentityCard, marking whether CVV
 * and identity card are supported.
 */
package com.velralio.bean;

public class CreditCardType {

	public CreditCardType(String id, String name, int cvv, int identityCard) {
		super();
		Id = id;
		Name = name;
		Cvv = cvv;
		IdentityCard = identityCard;
	}

	/**
	 * 卡片的ID
	 */
	public String Id;

	/**
	 * 卡片的名称
	 */
	public String Name;

	/**
	 * 卡片是否支持cvv
	 */
	public int Cvv;

	/**
	 * 卡片是否支持身份证
	 */
	public int IdentityCard;
}
