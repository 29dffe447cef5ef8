/*
 * Holds one remembered taxi address entry: the typed text, the resolved address, the city and the
 * coordinates. The coordinates are kept as strings that start as "00.00" rather than null.
 */
package com.velralio.entity;

import com.velralio.infrastructure.entity.ElongTravelEntity;

import java.io.Serializable;

public class TaxiHistoryInfo implements ElongTravelEntity , Serializable{

	private static final long serialVersionUID = 1L;

	public String historyInfo = null; // 历史输入记录

	public String address = null; // 返回的地理信息

	public String city = null; // 城市名称

	public String longitude = "00.00"; // 经度

	public String latitude = "00.00"; // 纬度

}
