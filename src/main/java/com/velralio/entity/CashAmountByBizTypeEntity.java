/*
 * Holds an account balance breakdown as a BaseResponse: remaining, spent, universal, specified,
 * gift-card, back and soon-to-expire amounts, plus flags for the payment password, the cash
 * account and HongBao availability. Fields are only stored and returned, with no arithmetic
 * between them. It mirrors CashAmountEntity, but here most amounts are double while
 * SpecifiedAmount, LockedAmount, BackCashAmount and availableHongBaoPrice stay int.
 */
package com.velralio.entity;

import com.velralio.base.BaseResponse;

public class CashAmountByBizTypeEntity extends BaseResponse{

	private static final long serialVersionUID = 1L;

	private double Remainingamount;

	private double ExpenditureAmount;

	private double UniversalAmount;

	/**
	 * 专用金额
	 */
	private int SpecifiedAmount;

	private double GiftCardAmount;

	private double BackAmount;

	/**
	 *将过期的金额
	 */
	private double WillExpireAmount;

	/**
	 * Plain int with no unit or range enforced.
	 */
	private int Year;

	private boolean ExistPaymentPassword;

	/**
	 * 现金账户
	 */
	private boolean CacheAccountAvailable;

	/**
	 * An int, unlike the double amounts around it. A value set from a double must be cast and
	 * loses its fraction, so 12.5 becomes 12.
	 */
	private int LockedAmount;

	private int BackCashAmount;

	private boolean isHongBaoAvailable;

	/**
	 * An int, unlike the double balance fields. It stays 0 until set.
	 */
	private int availableHongBaoPrice;

	public int getAvailableHongBaoPrice() {
		return availableHongBaoPrice;
	}

	public double getBackAmount() {
		return BackAmount;
	}

	public int getBackCashAmount() {
		return BackCashAmount;
	}

	public boolean getCacheAccountAvailable() {
		return CacheAccountAvailable;
	}

	public boolean getExistPaymentPassword() {
		return ExistPaymentPassword;
	}

	public double getExpenditureAmount() {
		return ExpenditureAmount;
	}

	public double getGiftCardAmount() {
		return GiftCardAmount;
	}

	/**
	 * The getIsHongBaoAvailable and setIsHongBaoAvailable pair is the only accessor for
	 * isHongBaoAvailable, the one field here whose name starts lowercase.
	 */
	public boolean getIsHongBaoAvailable() {
		return isHongBaoAvailable;
	}

	public int getLockedAmount() {
		return LockedAmount;
	}

	public double getRemainingamount() {
		return Remainingamount;
	}

	public int getSpecifiedAmount() {
		return SpecifiedAmount;
	}

	public double getUniversalAmount() {
		return UniversalAmount;
	}

	public double getWillExpireAmount() {
		return WillExpireAmount;
	}

	public int getYear() {
		return Year;
	}

	public void setAvailableHongBaoPrice(int availableHongBaoPrice) {
		this.availableHongBaoPrice = availableHongBaoPrice;
	}

	public void setBackAmount(double backAmount) {
		BackAmount = backAmount;
	}

	public void setBackCashAmount(int backCashAmount) {
		BackCashAmount = backCashAmount;
	}

	public void setCacheAccountAvailable(boolean cacheAccountAvailable) {
		CacheAccountAvailable = cacheAccountAvailable;
	}

	public void setExistPaymentPassword(boolean existPaymentPassword) {
		ExistPaymentPassword = existPaymentPassword;
	}

	public void setExpenditureAmount(double expenditureAmount) {
		ExpenditureAmount = expenditureAmount;
	}

	public void setGiftCardAmount(double giftCardAmount) {
		GiftCardAmount = giftCardAmount;
	}

	public void setIsHongBaoAvailable(boolean isHongBaoAvailable) {
		this.isHongBaoAvailable = isHongBaoAvailable;
	}

	public void setLockedAmount(int lockedAmount) {
		LockedAmount = lockedAmount;
	}

	public void setRemainingamount(double remainingamount) {
		Remainingamount = remainingamount;
	}

	public void setSpecifiedAmount(int specifiedAmount) {
		SpecifiedAmount = specifiedAmount;
	}

	public void setUniversalAmount(double universalAmount) {
		UniversalAmount = universalAmount;
	}

	public void setWillExpireAmount(double willExpireAmount) {
		WillExpireAmount = willExpireAmount;
	}

	public void setYear(int year) {
		Year = year;
	}
}
