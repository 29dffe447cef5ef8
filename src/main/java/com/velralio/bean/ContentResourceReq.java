/*
 * Request option whose five string filters select content items; with only the default
 * constructor, callers set fields directly.
 */
package com.velralio.bean;

import com.velralio.framework.net.call.RequestOption;

public class ContentResourceReq extends RequestOption{
	/**
	 * 业务系统id
	 */
	public String wrapperId;

	/**
	 * 页面
	 */
	public String page;

	/**
	 * 页签
	 */
	public String channel;
	
	/**
	 * 内容位置
	 */
	public String positionId;
	
	/**
	 * 业务名称
	 */
	public String productLine;
}
