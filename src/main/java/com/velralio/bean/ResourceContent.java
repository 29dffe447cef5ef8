package com.velralio.bean;

/**
 * One content item. Per its doc, id is unique only within its page.
 */
public class ResourceContent {

	/**
	 * 页面内id
	 */
	public int id;

	/**
	 * 位置标识
	 */
	public String positionId;

	/**
	 * 内容
	 */
	public String content;

	/**
	 * 跳转连接
	 */
	public String jumpLink;

	/**
	 * 操作符
	 */
	public int operator;

	/**
	 * 页面
	 */
	public String page;

	/**
	 * 页签
	 */
	public String channel;

	/**
	 * 产品线
	 */
	public String productLine;
}
