/*
 * Request option with a member card number and access token, the two values its constructor takes.
 */
package com.velralio.bean;

import com.velralio.framework.net.call.RequestOption;

public class GetCouponValueReq extends RequestOption{
    /**
    * 会员卡号
    */
    public long CardNo;

    /**
    * 认证信息KEY,access_token
    */
    public String AccessToken;
    
    public GetCouponValueReq(long cardNo,String accessToken){
    	CardNo=cardNo;
    	AccessToken=accessToken;
    }
}
