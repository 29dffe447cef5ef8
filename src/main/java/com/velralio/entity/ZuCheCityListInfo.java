/*
 * One rental city with its code, name and a list of AirPortListInfo. It is nested inside
 * ZuCheAirPortInfo.cityList and is referenced from TerminalInfo.
 */
package com.velralio.entity;

import com.velralio.infrastructure.entity.ElongTravelEntity;

import java.util.List;

public class ZuCheCityListInfo implements ElongTravelEntity {
	private static final long serialVersionUID = 1L;
	private String cityCode;
	private String cityName;
	/**
	 * The field name airPortLst is used as it stands, so any JSON binding by property name must
	 * use that spelling.
	 */
	private List<AirPortListInfo> airPortLst;
	public List<AirPortListInfo> getAirPortLst() {
		return airPortLst;
	}
	public String getCityCode() {
		return cityCode;
	}
	public String getCityName() {
		return cityName;
	}
	public void setAirPortLst(List<AirPortListInfo> airPortLst) {
		this.airPortLst = airPortLst;
	}
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

}
