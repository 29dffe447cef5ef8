/*
 * Request option carrying card number, access token and business type for a cash-amount query; the
 * constructor fills all three.
 */
package com.velralio.bean;

import com.velralio.framework.net.call.RequestOption;

public class CashAmountByBizTypeReq extends RequestOption {

	public CashAmountByBizTypeReq(long cardNo, String accessToken, int bizType) {
		CardNo = cardNo;
		AccessToken = accessToken;
		BizType = bizType;
	}

	/**
	 * 会员卡号
	 */
	public long CardNo;

	/**
	 * 认证信息KEY，access_token
	 */
	public String AccessToken;

	/**
	 * 业务类型
	 */
	public int BizType;

}
