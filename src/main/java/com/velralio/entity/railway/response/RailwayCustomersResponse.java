package com.velralio.entity.railway.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.velralio.base.BaseResponse;
import com.velralio.entity.railway.train.RailwayCustomer;

import java.util.List;

public class RailwayCustomersResponse extends BaseResponse
{
	private static final long serialVersionUID = 1L;

	/**
	 * Stays null when the key is absent; nothing here substitutes an empty list.
	 */
	private List<RailwayCustomer> Customers;

	private String ErrorCode;

	private String ErrorMessage;

	/**
	 * An int, so a missing key leaves 0 rather than null.
	 */
	private int TotalCount;

	private boolean IsError;

	/**
	 * @return the customers
	 */
	@JSONField(name = "Customers")
	public List<RailwayCustomer> getCustomers()
	{
		return Customers;
	}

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
	 * @return the totalCount
	 */
	@JSONField(name = "TotalCount")
	public int getTotalCount()
	{
		return TotalCount;
	}

	/**
	 * @return the isError
	 */
	@JSONField(name = "IsError")
	public boolean isIsError()
	{
		// The getter is named isIsError; the annotation is what pins its key to "IsError".
		return IsError;
	}

	/**
	 * @param customers
	 *            the customers to set
	 */
	@JSONField(name = "Customers")
	public void setCustomers(List<RailwayCustomer> customers)
	{
		Customers = customers;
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
	 * @param totalCount
	 *            the totalCount to set
	 */
	@JSONField(name = "TotalCount")
	public void setTotalCount(int totalCount)
	{
		TotalCount = totalCount;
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

   
}
