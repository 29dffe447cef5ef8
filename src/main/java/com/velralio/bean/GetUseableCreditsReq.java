/*
 * Request option with a card number and access token, both assigned by the constructor.
 */
package com.velralio.bean;

import com.velralio.framework.net.call.RequestOption;

public class GetUseableCreditsReq extends RequestOption{
	/**
	 * 编号
	 */
	public long cardNo;
	
	/**
	 * @authtoken=accesstoken
	 */
	public String accessToken;
	
	public GetUseableCreditsReq(long cardNo,String accessToken){
		this.cardNo = cardNo;
		this.accessToken = accessToken;
	}
}
