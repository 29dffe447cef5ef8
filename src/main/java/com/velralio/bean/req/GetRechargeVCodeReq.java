package com.velralio.bean.req;

import com.velralio.framework.net.call.RequestOption;

/**
 * Sends the member card number and password to request a recharge code.
 */
public class GetRechargeVCodeReq extends RequestOption {


	/**
	 * 密码 string Pwd
	 * */
	public String Pwd;
	
	/**
	 *卡号 long CardNo
	 * */
	 public long CardNo;
}
