/*
 * Request option for sending a check-code SMS: card number, check code, mobile number and access
 * token, each assigned by the constructor.
 */
package com.velralio.bean;

import com.velralio.framework.net.call.RequestOption;

public class SendCheckCodeSmsReq  extends RequestOption{
	public SendCheckCodeSmsReq(long cardNo,String pwd,String mobileNo,String accessToken){
		CardNo = cardNo;
		Pwd = pwd;
		MobileNo = mobileNo;
		AccessToken = accessToken;
	}
	
	/**
	* 会员卡号
	*/
    public long CardNo;

    /**
    * 校验码
    */
    public String Pwd;

    /**
    * 会员手机号
    */
    public String MobileNo;

    /**
     * 会员认证信息KEY
     */
    public String AccessToken;
}
