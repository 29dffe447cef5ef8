/*
 * Carries version and device details as strings; the client type starts as "3", which its comment
 * marks as Android.
 */
package com.velralio.bean.req;

import com.velralio.framework.net.call.RequestOption;

public class GetOldVersionReq extends RequestOption {
	public String version;
	
	/** 客户端类型 3：安卓 */
	public String clientType = "3"; 
	
	/** 操作设备 */
	public String deviceType;
	
	/** 渠道ID */
	public String channelId;
	
	/** 操作系统版本 */
	public String osVersion;
	
	/** 设备ID */
	public String deviceId;
	
	public String clientIP;
}
