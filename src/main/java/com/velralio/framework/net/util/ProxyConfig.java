package com.velralio.framework.net.util;

/**
 * 代理配置类
 */
public final class ProxyConfig {
	/**
	 * 是否为wap
	 */
	public boolean isWap = false;

	/**
	 * 代理主机地址
	 */
	public String proxyHost = "10.0.0.172";

	/**
	 * 网络类型
	 */
	public int networkType = -1;

	/**
	 * 子网络类型
	 */
	public int subtype = -1;
}
