package com.velralio.bean.req;

import com.velralio.framework.net.call.RequestOption;

/**
 * Both booleans default to false and OpenStatus to 0 unless set.
 */
public class SendOpenStatisticReq extends RequestOption{
	/**
	 * 是否启动成功 bool IsOpen
	 * */
	public boolean  IsOpen;
	
	/**
	 * 是否屏蔽记录耗时 bool IsShieldLog
	 * */
	public boolean IsShieldLog;
	
	/**
	 * 打开状态
	 * */
	public int OpenStatus;
	
	/**
	 * 应用名称 string AppName
	 * */
	public String AppName;
}
