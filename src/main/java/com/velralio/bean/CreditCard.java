package com.velralio.bean;

/**
 * The card type uses com.velralio.entity.CreditCardType by full name because this package has its own
 * CreditCardType class.
 */
public class CreditCard {

	public CreditCard(long elongCardNo, String creditCardNumber,
			String holderName, String verifyCode,
			com.velralio.entity.CreditCardType creditCardType,
			int certificateType, String certificateNumber, int expireYear,
			int expireMonth) {
		super();
		ElongCardNo = elongCardNo;
		CreditCardNumber = creditCardNumber;
		HolderName = holderName;
		VerifyCode = verifyCode;
		CreditCardType = creditCardType;
		CertificateType = certificateType;
		CertificateNumber = certificateNumber;
		// Expiry is two separate ints, for example year 2016 and month 7, not one date string.
		ExpireYear = expireYear;
		ExpireMonth = expireMonth;
	}

	/**
	 * 网站会员号码
	 */
	public long ElongCardNo;

	/**
	 * 信用卡号码
	 */
	public String CreditCardNumber;

	/**
	 * 信用卡持卡人姓名
	 */
	public String HolderName;

	/**
	 * 信用卡CVV码
	 */
	public String VerifyCode;

	/**
	 * 信用卡类型
	 */
	public com.velralio.entity.CreditCardType CreditCardType;

	/**
	 * 持卡人的证件类型
	 */
	public int CertificateType;

	/**
	 * 持卡人的证件号码
	 */
	public String CertificateNumber;

	/**
	 * 过期年份，如：2016
	 */
	public int ExpireYear;

	/**
	 * 过期月份，如：7
	 */
	public int ExpireMonth;
}
