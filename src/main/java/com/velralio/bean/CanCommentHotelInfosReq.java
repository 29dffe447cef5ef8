/*
 * Request option that carries just one member card number.
 */
package com.velralio.bean;

import com.velralio.framework.net.call.RequestOption;

public class CanCommentHotelInfosReq extends RequestOption {
	
	public CanCommentHotelInfosReq(long cardNo){
		this.cardNo = cardNo;
	}

	/**
	 * 会员卡号
	 */
	public long cardNo;

}
