package com.velralio.bean.req;

import com.velralio.framework.net.call.RequestOption;

/**
 * TokenType is an int here, unlike the String TokenType in BindUserPushReq.
 */
public class SendActivatorReq extends RequestOption{

	/** 
	 MAC地址 String    	Mac
	 */
	public String Mac;
	
	/**
	Token类型 int TokenType
	 */
	public int    TokenType;
	
}
