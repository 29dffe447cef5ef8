/*
 * Builds one network-request log entry as a block of text. A record separator, the action and a
 * timestamp form the title; a title marker follows, then labelled lines for network type, URL,
 * action, elapsed time and result. NET_LOG_REPORT holds a fixed text-file path under the SD card
 * directory that AppUtils reports. The getters add Chinese labels to the raw fields and do not
 * return the fields unchanged.
 */
package com.velralio.entity;

import com.dp.android.elong.AppUtils;
import com.velralio.utils.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NetLogReport {
	private Long current;
	/**
	 * Computed once, when the class is first initialized, so AppUtils.getSdCardPath runs at that
	 * moment.
	 */
	public static final String NET_LOG_REPORT = AppUtils.getSdCardPath() + "/ElongNetLog.txt";
	private Long timeDifference;
	private String url = "";
	private String action = "";
	private String result = "";
	/**
	 * Read from NetworkUtils each time an instance is created, whichever constructor is used.
	 */
	private int networkType = NetworkUtils.getNetworkType();

	public static final String NET_LOG_SPLIT = "@@@";
	public static final String NET_TITLE_SPLIT = "###";

	public NetLogReport() {

	}

	/**
	 * Field initializers run before the constructor body, so the networkType passed in replaces
	 * the value read from NetworkUtils.
	 */
	public NetLogReport(int networkType, String url, String action,
			Long timeDifference, Long current, String result) {
		super();
		this.networkType = networkType;
		this.url = url;
		this.action = action;
		this.timeDifference = timeDifference;
		this.result = result;
	}

	public String getAction() {
		return "方法:" + action;
	}

	/**
	 * Formats the moment of the call as "yyyy-MM-dd HH:mm:ss" in the default time zone, not a
	 * stored value. It creates a new formatter on every call.
	 */
	public String getCurrent() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = formatter.format(new Date());
		return date;
	}

	public String getNetLogReport() {
		StringBuffer sb = new StringBuffer();
		sb.append(NET_LOG_SPLIT);// 记录分隔
		sb.append(action);
		sb.append(getCurrent());
		sb.append(NET_TITLE_SPLIT);// 标记
		sb.append(getNetType() + "\n");
		sb.append(getUrl() + "\n");
		sb.append(getAction() + "\n");
		sb.append(getTimeDifference() + "\n");
		sb.append(getResult() + "\n");
		return sb.toString();
	}

	public String getNetType() {
		String result = "未知";
		// Codes 0 to 3 map to 3G, 2G, WIFI and 4G. Any other code keeps the "未知" label.
		switch (networkType) {
		case 0:
			result = "3G";
			break;
		case 1:
			result = "2G";
			break;
		case 2:
			result = "WIFI";
			break;
		case 3:
			result = "4G";
			break;
		default:
			break;
		}
		return "网络类型:" + result;
	}

	public String getResult() {
		return "结果" + result;
	}

	/**
	 * After the no-argument constructor, timeDifference is null, so this returns "用时:null".
	 */
	public String getTimeDifference() {
		return "用时:" + timeDifference;
	}

	public String getUrl() {
		return "地址:" + url;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setCurrent(Long current) {
		this.current = current;
	}

	public void setNetType(int networkType) {
		this.networkType = networkType;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setTimeDifference(Long timeDifference) {
		this.timeDifference = timeDifference;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
