/*
 * Request option carrying only the app key used to fetch app configuration.
 */
package com.velralio.bean;

import com.velralio.framework.net.call.RequestOption;

public class GetAppConfigReq extends RequestOption{
	
	/**
	 * 版本名称，对应每个APP
	 */
	public String AppKey;

	/**
	 * GetAppConfigReq构造器
	 */
	public GetAppConfigReq(String appKey){
		this.AppKey = appKey;
	}

}
