package com.velralio.bean.req;

import com.velralio.framework.net.call.RequestOption;

/**
 * 会员活动-红包记录
 */

public class GetBonusRecordsReq extends RequestOption {

	/**
	 * 卡号
	 */
	public long CardNo;
	
	/**
	 * 页数
	 */
	public int PageIndex;
	
	/**
	 * 每页大小
	 */
	public int PageSize;
	  
	
	
}
