/*
 * Carries two card numbers, two passwords and a graph code for a gift card recharge; the gift card
 * number is a String.
 */
package com.velralio.bean.req;

import com.velralio.framework.net.call.RequestOption;

public class GiftCardRechargeReq extends RequestOption {

	/**
	 * 登陆中的校验账号
	 */
	public long MemberCardNo;

	/**
	 * 密码
	 */
	public String Pwd;

	/**
	 * 验证码
	 */
	public String GraphCode;

	/**
	 * 礼品卡密码
	 */
	public String GiftCardPwd;

	/**
	 * 卡号
	 */
	public long CardNo;

	/**
	 * 礼品卡号
	 * */
	public String GiftCardNo;
}
