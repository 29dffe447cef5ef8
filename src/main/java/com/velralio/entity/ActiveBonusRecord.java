/*
 * Holds one active bonus entry: a face amount, how many, a recharge-type code with its display
 * name, and the part of the amount that will soon expire. The getters and setters store and return
 * each value with no checks.
 */
package com.velralio.entity;

public class ActiveBonusRecord extends BaseParam
{
	private static final long serialVersionUID = 1L;
	/**
	 * Recharge-type codes for train, hotel, rujia and common. rechargeType is a plain String, so
	 * nothing here limits it to these four.
	 */
	public static final String RECHARGETYPE_TRAIN = "103095";
	public static final String RECHARGETYPE_HOTEL = "103094";
	public static final String RECHARGETYPE_RUJIA = "103093";
	public static final String RECHARGETYPE_COMMON = "103098";
    /**
     * 面额
     */
    private double amountFee;
    /**
     * 数量
     */
    private int num;
    /**
     * 类型
     */
    private String rechargeType;
    /**
     * 类型名称
     */
    private String  rechargeTypeName;
    
    private double soonExpireAmountFee;
    
    
	public double getAmountFee() {
		return amountFee;
	}
	public int getNum() {
		return num;
	}
	public String getRechargeType() {
		return rechargeType;
	}
	public String getRechargeTypeName() {
		return rechargeTypeName;
	}
	public double getSoonExpireAmountFee() {
		return soonExpireAmountFee;
	}
	public void setAmountFee(double amountFee) {
		this.amountFee = amountFee;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public void setRechargeType(String rechargeType) {
		this.rechargeType = rechargeType;
	}
	public void setRechargeTypeName(String rechargeTypeName) {
		this.rechargeTypeName = rechargeTypeName;
	}
	public void setSoonExpireAmountFee(double soonExpireAmountFee) {
		this.soonExpireAmountFee = soonExpireAmountFee;
	}
    
}
