/*
 * Request option with member card number, check code and access token, the three values the
 * constructor sets.
 */
package com.velralio.bean;

import com.velralio.framework.net.call.RequestOption;

public class RechargeVCodeReq extends RequestOption{
	
	/**
	 * 会员卡号
	 */
	public long CardNo;

	/**
	 * 校验码
	 */
	public String Pwd;

	/**
	 * 会员认证信息KEY
	 */
	public String AccessToken;
	
	public RechargeVCodeReq(long cardNo,String pwd,String accessToken){
		CardNo = cardNo;
		Pwd = pwd;
		AccessToken = accessToken;
	}
	

}
