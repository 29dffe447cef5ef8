/*
 * Holds a user's cash account balances as whole-number amounts: total remaining, universal, gift
 * card, specified, locked, spent, soon to expire and two back amounts. It also carries an error
 * flag and message, the nearest due date, a password flag, a year and a cash account flag. Each
 * field has a plain getter and setter, and nothing here computes one amount from another or checks
 * that they add up. Unlike CashAmountByBizTypeEntity, it has no base class and keeps every amount
 * as an int.
 */
package com.velralio.entity;

public class CashAmountEntity {
	/**
	 * 是否报错
	 */
	private boolean IsError;
	/**
	 * 错误描述
	 */
	private String ErrorMessage;
	/**
	 * 账户总金额
	 */
	private int Remainingamount;
	/**
	 * 点卡账户可用余额
	 */
	private int UniversalAmount;
	/**
	 * 礼品卡/抵价券账户可用余额
	 */
	private int GiftCardAmount;
	/**
	 * 专用账户-通用专用金额（不含礼品卡）
	 */
	private int SpecifiedAmount;
	/**
	 * 锁定金额
	 */
	private int LockedAmount;
	/**
	 * 已兑换金额
	 */
	private int ExpenditureAmount;
	/**
	 * 将要过期的金额
	 */
	private int WillExpireAmount;
	/**
	 * 金额到期的最近日期
	 */
	private String OverDueDate;
	/**
	 * 可回退的促销金额
	 */
	private int BackAmount;
	/**
	 * 可回退的现金金额
	 */
	private int BackCashAmount;
	/**
	 * 是否有支付密码
	 */
	private boolean ExistPaymentPassword;

	/**
	 * An int with no range check; nothing here ties it to OverDueDate.
	 */
	private int Year;
	/**
	 * 现金账户是否可用
	 */
	private boolean CacheAccountAvailable;

	public int getBackAmount() {
		return BackAmount;
	}

	public int getBackCashAmount() {
		return BackCashAmount;
	}

	public boolean getCacheAccountAvailable() {
		return CacheAccountAvailable;
	}

	public String getErrorMessage() {
		return ErrorMessage;
	}

	public boolean getExistPaymentPassword() {
		return ExistPaymentPassword;
	}

	public int getExpenditureAmount() {
		return ExpenditureAmount;
	}

	public int getGiftCardAmount() {
		return GiftCardAmount;
	}

	/**
	 * IsError defaults to false and ErrorMessage to null, so an entity that was never filled in
	 * reads as a success with no message.
	 */
	public boolean getIsError() {
		return IsError;
	}

	public int getLockedAmount() {
		return LockedAmount;
	}

	/**
	 * The due date is a String kept as given. It is not parsed or checked against
	 * WillExpireAmount.
	 */
	public String getOverDueDate() {
		return OverDueDate;
	}

	public int getRemainingamount() {
		return Remainingamount;
	}

	public int getSpecifiedAmount() {
		return SpecifiedAmount;
	}

	public int getUniversalAmount() {
		return UniversalAmount;
	}

	public int getWillExpireAmount() {
		return WillExpireAmount;
	}

	public int getYear() {
		return Year;
	}

	public void setBackAmount(int backAmount) {
		BackAmount = backAmount;
	}

	public void setBackCashAmount(int backCashAmount) {
		BackCashAmount = backCashAmount;
	}

	public void setCacheAccountAvailable(boolean cacheAccountAvailable) {
		CacheAccountAvailable = cacheAccountAvailable;
	}

	public void setErrorMessage(String errorMessage) {
		ErrorMessage = errorMessage;
	}

	public void setExistPaymentPassword(boolean existPaymentPassword) {
		ExistPaymentPassword = existPaymentPassword;
	}

	public void setExpenditureAmount(int expenditureAmount) {
		ExpenditureAmount = expenditureAmount;
	}

	public void setGiftCardAmount(int giftCardAmount) {
		GiftCardAmount = giftCardAmount;
	}

	public void setIsError(boolean isError) {
		IsError = isError;
	}

	public void setLockedAmount(int lockedAmount) {
		LockedAmount = lockedAmount;
	}

	public void setOverDueDate(String overDueDate) {
		OverDueDate = overDueDate;
	}

	/**
	 * Amounts copied from the doubles in CashAmountByBizTypeEntity must be cast, which drops the
	 * fraction, so 99.9 becomes 99.
	 */
	public void setRemainingamount(int remainingamount) {
		Remainingamount = remainingamount;
	}

	public void setSpecifiedAmount(int specifiedAmount) {
		SpecifiedAmount = specifiedAmount;
	}

	public void setUniversalAmount(int universalAmount) {
		UniversalAmount = universalAmount;
	}

	public void setWillExpireAmount(int willExpireAmount) {
		WillExpireAmount = willExpireAmount;
	}

	public void setYear(int year) {
		Year = year;
	}

}
