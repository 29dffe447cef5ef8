/*
 * Carries the fields for a cash amount query by business type; the order price is held as a
 * String, not a number.
 */
package com.velralio.bean.req;

import com.velralio.framework.net.call.RequestOption;

public class CashAmountByBizTypeRequest extends RequestOption{
	
	/**
	 *订单可抵用的e币，红包。代金券总额..
	 */
	public String orderPrice;
	
	public int BizType;
	
	public String AccessToken;
	
	public String Pwd;
	
	public long CardNo;
	
	public long MemberCardNo;
	

}
