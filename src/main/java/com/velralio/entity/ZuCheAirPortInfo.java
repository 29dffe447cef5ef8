/*
 * Response model for a car-rental airport lookup. It pairs an error flag, code and message with a
 * list of ZuCheCityListInfo entries, and each of those holds its own airport list.
 */
package com.velralio.entity;

import com.velralio.infrastructure.entity.ElongTravelEntity;

import java.util.List;

public class ZuCheAirPortInfo implements ElongTravelEntity {
	private static final long serialVersionUID = 1L;
	private String ErrorCode;
	private String ErrorMessage;
	private boolean IsError;
	/**
	 * Null until setCityList runs. Callers should check getIsError before relying on it.
	 */
	private List<ZuCheCityListInfo> cityList;
	public List<ZuCheCityListInfo> getCityList() {
		return cityList;
	}
	public String getErrorCode() {
		return ErrorCode;
	}
	public String getErrorMessage() {
		return ErrorMessage;
	}
	public boolean getIsError() {
		return IsError;
	}
	public void setCityList(List<ZuCheCityListInfo> cityList) {
		this.cityList = cityList;
	}
	public void setErrorCode(String errorCode) {
		ErrorCode = errorCode;
	}
	public void setErrorMessage(String errorMessage) {
		ErrorMessage = errorMessage;
	}
	public void setIsError(boolean isError) {
		IsError = isError;
	}

}
