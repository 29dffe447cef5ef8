/*
 * Serializable client header sent with railway requests.
 */
package com.velralio.entity.railway;

import com.dp.android.elong.AppUtils;

import java.io.Serializable;

public class Header implements Serializable {
	private static final long serialVersionUID = 1L;
	public String channelId = "android";
	public String clientType;
	public String osVersion;
	public String version;
	/**
	 * Set at construction to the value of AppUtils.getChannelId().
	 */
	public String clientIP = AppUtils.getChannelId();
	public String deviceId;

}
