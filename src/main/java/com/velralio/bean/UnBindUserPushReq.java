/*
 * Request option to unbind a user's push registration: user id, device id, push id, and int app
 * and client types, all taken from the constructor in argument order.
 */
package com.velralio.bean;

import com.velralio.framework.net.call.RequestOption;

public class UnBindUserPushReq extends RequestOption{
	
	public UnBindUserPushReq(String userId, String deviceId, String pushId, int appType, int clientType) {
		this.UserId = userId;
		this.DeviceId = deviceId;
		this.PushId = pushId;
		this.AppType =  appType;
		this.ClientType = clientType;
	}

	/**
     * 用户id
     */
    public String UserId;

    /**
     * 用户设备唯一Id
     */
    public String DeviceId;

    /**
     * 推送Id
     */
    public String PushId;

    /**
     * 应用类型
     */
    public int AppType;

    /**
     * 客户端类型
     */
    public int ClientType;

}
