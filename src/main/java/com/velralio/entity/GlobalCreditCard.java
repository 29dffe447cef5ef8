package com.velralio.entity;

/**
 * A saved card in the form of the global payment service.
 */
public class GlobalCreditCard extends BaseParam {
	private static final long serialVersionUID = 1L;
	private String certificateNO;
	private int certificateType;
	private String creditCardNO;
	private String creditVerifyCode;
	private String expiredTime;
	private String holderName;
	private String paymentCreditCardType;

	public void setCertificateNO(String certificateNO) {
		this.certificateNO = certificateNO;
	}

	public void setCertificateType(int certificateType) {
		this.certificateType = certificateType;
	}

	public void setCreditCardNO(String creditCardNO) {
		this.creditCardNO = creditCardNO;
	}

	public void setCreditVerifyCode(String creditVerifyCode) {
		this.creditVerifyCode = creditVerifyCode;
	}

	public void setExpiredTime(String expiredTime) {
		this.expiredTime = expiredTime;
	}

	public void setHolderName(String holderName) {
		this.holderName = holderName;
	}

	public void setPaymentCreditCardType(String paymentCreditCardType) {
		this.paymentCreditCardType = paymentCreditCardType;
	}
}
