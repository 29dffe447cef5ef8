package com.velralio.entity.railway.train;

import com.alibaba.fastjson.annotation.JSONField;
import com.velralio.base.BaseResponse;

import java.util.List;

/** 
 * 保险
 * 
 * 
 */
public class InsuranceRailway extends BaseResponse
{
	/** 
	* @Field: serialVersionUID 
	*/
	private static final long serialVersionUID = 1L;

	/**
	 * Fields are public and also reached through annotated accessors; the setters only assign, so
	 * direct writes and setter calls have the same effect.
	 */
	public String ErrorMessage;

	public String ErrorCode;

	public boolean IsError;

	public String explainInfo;

	public String wrapperId;

	public String isDefaultPurchase;

	/**
	 * Null when the key is absent; callers must check before iterating.
	 */
	public List<InsuranceRailwayType> insuranceList;

	/**
	 * @return the errorCode
	 */
	@JSONField(name = "ErrorCode")
	public String getErrorCode()
	{
		return ErrorCode;
	}

	/**
	 * @return the errorMessage
	 */
	@JSONField(name = "ErrorMessage")
	public String getErrorMessage()
	{
		return ErrorMessage;
	}

	/**
	 * @return the explainInfo
	 */
	@JSONField(name = "explainInfo")
	public String getExplainInfo()
	{
		return explainInfo;
	}

	/**
	 * @return the insuranceList
	 */
	@JSONField(name = "insuranceList")
	public List<InsuranceRailwayType> getInsuranceList()
	{
		return insuranceList;
	}

	/**
	 * @return the wrapperId
	 */
	@JSONField(name = "wrapperId")
	public String getWrapperId()
	{
		return wrapperId;
	}

	/**
	 * @return the isDefaultPurchase
	 */
	@JSONField(name = "isDefaultPurchase")
	public String isDefaultPurchase()
	{
		return isDefaultPurchase;
	}

	/**
	 * @return the isError
	 */
	@JSONField(name = "IsError")
	public boolean isIsError()
	{
		// The getter is named isIsError; the annotation fixes its key as "IsError".
		return IsError;
	}

	/**
	 * @param isDefaultPurchase
	 *            the isDefaultPurchase to set
	 */
	@JSONField(name = "isDefaultPurchase")
	public void setDefaultPurchase(String isDefaultPurchase)
	{
		this.isDefaultPurchase = isDefaultPurchase;
	}

	/**
	 * @param errorCode
	 *            the errorCode to set
	 */
	@JSONField(name = "ErrorCode")
	public void setErrorCode(String errorCode)
	{
		ErrorCode = errorCode;
	}

	/**
	 * @param errorMessage
	 *            the errorMessage to set
	 */
	@JSONField(name = "ErrorMessage")
	public void setErrorMessage(String errorMessage)
	{
		ErrorMessage = errorMessage;
	}

	/**
	 * @param explainInfo
	 *            the explainInfo to set
	 */
	@JSONField(name = "explainInfo")
	public void setExplainInfo(String explainInfo)
	{
		this.explainInfo = explainInfo;
	}

	/**
	 * @param insuranceList
	 *            the insuranceList to set
	 */
	@JSONField(name = "insuranceList")
	public void setInsuranceList(List<InsuranceRailwayType> insuranceList)
	{
		this.insuranceList = insuranceList;
	}

	/**
	 * @param isError
	 *            the isError to set
	 */
	@JSONField(name = "IsError")
	public void setIsError(boolean isError)
	{
		IsError = isError;
	}

	/**
	 * @param wrapperId
	 *            the wrapperId to set
	 */
	@JSONField(name = "wrapperId")
	public void setWrapperId(String wrapperId)
	{
		this.wrapperId = wrapperId;
	}

}
