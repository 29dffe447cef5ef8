package com.velralio.bean.req;

import com.velralio.framework.net.call.RequestOption;

/**
 * Paged request; PageIndex and PageSize default to 0 unless set.
 */
public class CreditCardHistoryReq extends RequestOption {

	public String AccessToken;

	/**
	 * E卡号 long CardNo
	 */
	public long CardNo;

	/**
	 * 密码 String Pwd
	 */
	public String Pwd;

	/**
	 * 页码 int PageIndex
	 */
	public int PageIndex;

	/**
	 * 每页大小 int PageSize
	 */
	public int PageSize;

}
