/*
 * Carries the card number, access token, channel id and password for a cash account password
 * check.
 */
package com.velralio.bean.req;

import com.velralio.framework.net.call.RequestOption;

public class VerifyCashAccountPwdRequest extends RequestOption {
	/**
	 * 卡号
	 */
	public long CardNo;

	public String AccessToken;

	public String ChannelId;

	public String Pwd;
}
