/*
 * Request option for redeeming a gift card into a member account: gift card number and password,
 * image check code, member card, access token and check password.
 */
package com.velralio.bean;

import com.velralio.framework.net.call.RequestOption;

public class NewGiftCardRechargeReq extends RequestOption{
	 /**
	  * cardNo fills both CardNo and MemberCardNo, so the two start equal; the grapCode argument
	  * goes to GraphCode.
	  */
	 public NewGiftCardRechargeReq(String pwd, long cardNo, String accessToken,
			 String giftCardNo, String giftCardPwd, String grapCode) {
		Pwd = pwd;
		CardNo = cardNo;
		AccessToken = accessToken;
		MemberCardNo  = cardNo;
		GiftCardNo = giftCardNo;
		GiftCardPwd = giftCardPwd;
		GraphCode = grapCode;
	}

	/**
	* 礼品卡帐号
	*/
    public String GiftCardNo;

    public String GiftCardPwd;

    /**
    * 图片校验码
    */
    public String GraphCode;

    /**
    * 会员卡号
    */
    public long MemberCardNo;

    /**
     * 认证信息KEY，access_token
     */
    public String AccessToken;

    /**
     * 校验码
     */
	public String Pwd;
	
	public long CardNo;
}
