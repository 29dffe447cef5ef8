/*
 * Holds one bonus record: its ID, activity, status, face value, validity value, name, business
 * types and several time stamps kept as strings. Unlike ActiveBonusRecord it neither extends
 * BaseParam nor declares a serialVersionUID, and its face value is an int rather than a double.
 * Each getter and setter reads or writes one field directly.
 */
package com.velralio.entity;

public class BonusRecord
{
	/**
	 * Values for the int Status field: -1, 0 and 1, named out, needs activation and activated.
	 * setStatus accepts any int, not just these three.
	 */
	public static final int STATUS_OUT = -1;
	public static final int STATUS_NEED_ACTIVE = 0;
	public static final int STATUS_ACTIVED = 1;
    /**
     * ID
     */
    private String BounsRecordId;
    /**
     * 活动ID
     */
    private String  ActivityId;
    /**
     * 红包状态
     */
    private  int Status;
    /**
     * 面额
     */
    private int BonusFaceValue;
    
    /**
     * Stored as an int with no range check.
     */
    private int Effective;
    /**
     * 名称
     */
    private String BonusName;
    
    private String[] BusinessTypes;
    /**
     * 有效期
     */
    private String BonusEndTime;
    
    /**
     * RechargeTime, BonusEndTime, UsedEndTime and ReceiveTime are raw strings. Comparing or
     * ordering them depends on the format the caller supplies.
     */
    private String RechargeTime;
    /**
     * 类型
     */
    private String RechargeType;
    /**
     * 名称
     */
    private String RechargeTypeName;
    /**
     * 使用时间
     */
    private String UsedEndTime;
    /**
     * 领取时间
     */
    private String ReceiveTime;

	public String getActivityId() {
		return ActivityId;
	}

	public String getBonusEndTime() {
		return BonusEndTime;
	}

	public int getBonusFaceValue() {
		return BonusFaceValue;
	}

	public String getBonusName() {
		return BonusName;
	}

	public String getBounsRecordId() {
		return BounsRecordId;
	}


	/**
	 * Returns the stored array itself, so writing into it changes this record. setBusinessTypes
	 * likewise keeps the caller's array rather than a copy.
	 */
	public String[] getBusinessTypes() {
		return BusinessTypes;
	}


	public int getEffective() {
		return Effective;
	}
	public String getReceiveTime() {
		return ReceiveTime;
	}
	public String getRechargeTime() {
		return RechargeTime;
	}

	public String getRechargeType() {
		return RechargeType;
	}

	public String getRechargeTypeName() {
		return RechargeTypeName;
	}

	public int getStatus() {
		return Status;
	}

	public String getUsedEndTime() {
		return UsedEndTime;
	}
	public void setActivityId(String activityId) {
		ActivityId = activityId;
	}
	public void setBonusEndTime(String bonusEndTime) {
		BonusEndTime = bonusEndTime;
	}
	public void setBonusFaceValue(int bonusFaceValue) {
		BonusFaceValue = bonusFaceValue;
	}
	public void setBonusName(String bonusName) {
		BonusName = bonusName;
	}
	public void setBounsRecordId(String bounsRecordId) {
		BounsRecordId = bounsRecordId;
	}
	public void setBusinessTypes(String[] businessTypes) {
		BusinessTypes = businessTypes;
	}
	public void setEffective(int effective) {
		Effective = effective;
	}
	public void setReceiveTime(String receiveTime) {
		ReceiveTime = receiveTime;
	}
	public void setRechargeTime(String rechargeTime) {
		RechargeTime = rechargeTime;
	}
	public void setRechargeType(String rechargeType) {
		RechargeType = rechargeType;
	}
	public void setRechargeTypeName(String rechargeTypeName) {
		RechargeTypeName = rechargeTypeName;
	}
	public void setStatus(int status) {
		Status = status;
	}
	public void setUsedEndTime(String usedEndTime) {
		UsedEndTime = usedEndTime;
	}
    
}
