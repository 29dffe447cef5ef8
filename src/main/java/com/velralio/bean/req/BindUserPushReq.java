/*
 * Carries the fields for binding a user to push; the device id and client type are typed Object.
 */
package com.velralio.bean.req;

import com.velralio.framework.net.call.RequestOption;

public class BindUserPushReq extends RequestOption {

	// 个推推送cid
	public String PushId;

	// 设备号
	public Object DeviceId;
	// 用户id
	public long UserId;

	// 客户端类型
	public Object ClientType;

	// 推送令牌类型
	public String TokenType;

	// 应用类型
	public String AppType;
}
