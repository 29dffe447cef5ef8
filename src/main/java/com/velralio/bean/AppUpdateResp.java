/*
 * Update-check response: whether an update is needed, its download location, latest version number
 * and message, plus BaseResponse error fields.
 */
package com.velralio.bean;

import com.velralio.base.BaseResponse;

public class AppUpdateResp extends BaseResponse {
	private static final long serialVersionUID = 1L;
	
	/**
	 * 应用ID
	 */
	public String wrapperId;

	/**
	 * 是否需要更新
	 */
	public boolean NeedUpdate;

	/**
	 * 更新文件位置
	 */
	public String Url;

	/**
	 * 最新版本号
	 */
	public int AppVersion;

	/**
	 * 更新提示语
	 */
	public String UpdateInfo;

}
