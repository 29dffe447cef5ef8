/*
 * Request option for checking an SMS code: card number, check code, mobile number, access token
 * and the received code.
 */
package com.velralio.bean;

import com.velralio.framework.net.call.RequestOption;

public class VerifySmsCheckCodeReq extends RequestOption{
	
	/**
	 * Argument order differs from field order: code comes before mobileNo.
	 */
	public VerifySmsCheckCodeReq(long cardNo,String pwd,String accessToken,String code,String mobileNo){
		CardNo = cardNo;
		Pwd =pwd;
		MobileNo = mobileNo;
		AccessToken = accessToken;
		Code = code;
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

    /**
    * 短信验证码
    */
    public String Code;
}
