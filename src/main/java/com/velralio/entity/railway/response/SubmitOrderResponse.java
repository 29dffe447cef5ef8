package com.velralio.entity.railway.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.velralio.base.BaseResponse;

/** 
 * 预订火车票返回信息
 * 
 */
public class SubmitOrderResponse extends BaseResponse
{
	/** 
	* @Field: serialVersionUID 
	*/
	private static final long serialVersionUID = 1L;

	/**
	 * Every field starts as a non-null empty String, so getters return non-null unless a setter
	 * was handed null.
	 */
	private String gorderId = "";

	private String orderId = "";

	private String token = "";

	private String wrapperId = "";

	private String notifyUrl = "";

	/**
	 * @return the gorderId
	 */
	@JSONField(name = "gorderId")
	public String getGorderId()
	{
		// Each getter and setter pair names the same key, so reading and writing stay symmetric;
		// change both together.
		return gorderId;
	}

	

	/**
	 * @return the notifyUrl
	 */
	@JSONField(name = "notifyUrl")
	public String getNotifyUrl()
	{
		return notifyUrl;
	}



	/**
	 * @return the orderId
	 */
	@JSONField(name = "orderId")
	public String getOrderId()
	{
		return orderId;
	}

	/**
	 * @return the token
	 */
	@JSONField(name = "token")
	public String getToken()
	{
		return token;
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
	 * @param gorderId
	 *            the gorderId to set
	 */
	@JSONField(name = "gorderId")
	public void setGorderId(String gorderId)
	{
		this.gorderId = gorderId;
	}

	/**
	 * @param notifyUrl
	 *            the notifyUrl to set
	 */
	@JSONField(name = "notifyUrl")
	public void setNotifyUrl(String notifyUrl)
	{
		this.notifyUrl = notifyUrl;
	}

	/**
	 * @param orderId
	 *            the orderId to set
	 */
	@JSONField(name = "orderId")
	public void setOrderId(String orderId)
	{
		this.orderId = orderId;
	}

	/**
	 * @param token
	 *            the token to set
	 */
	@JSONField(name = "token")
	public void setToken(String token)
	{
		this.token = token;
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
