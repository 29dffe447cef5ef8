package com.velralio.entity;

/**
 * The outcome of checking an ID card number: whether it is valid, why not, and its birthday.
 */
public class IdCard {
	private boolean valid;
	private String idCardDesc;
	private String idCardNumber;
	private String birthday;

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public String getIdCardDesc() {
		return idCardDesc;
	}

	public void setIdCardDesc(String idCardDesc) {
		this.idCardDesc = idCardDesc;
	}

	public void setIdCardNumber(String idCardNumber) {
		this.idCardNumber = idCardNumber;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
}
