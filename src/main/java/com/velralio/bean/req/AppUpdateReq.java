/*
 * Carries an app update request's fields; the wrapper id starts with a preset value.
 */
package com.velralio.bean.req;

import com.velralio.framework.net.call.RequestOption;

public class AppUpdateReq extends RequestOption {

	/**
	 * 是否全量多版本升级 int 远端确定是否采用多版本升级逻辑
	 */
	public int version;
	public String wrapperId = "oms0000000";

}
