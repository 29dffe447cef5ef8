/*
 * Request option pairing the card number to recover with a phone number, both set in the
 * constructor, for a verification code request.
 */
package com.velralio.bean;

import com.velralio.framework.net.call.RequestOption;

public class GetMemberVerifyCodeReq extends RequestOption{
	
	/**
	 * 要找回的卡号
	 */
	public long CardNo;

    /**
    * 手机号码
    */
    public String PhoneNumber;

    /**
     * GetMemberVerifyCodeReq构造器
     */
    public GetMemberVerifyCodeReq(long cardNo,String phoneNumber){
    	CardNo = cardNo;
    	PhoneNumber = phoneNumber;
    }
    
}
