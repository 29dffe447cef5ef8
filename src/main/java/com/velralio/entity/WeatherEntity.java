/*
 * Response model for a weather query. It holds an error flag, code and message, a list of
 * WeatherIndex entries and a list of WeatherList entries, with no logic beyond getters and
 * setters.
 */
package com.velralio.entity;

import java.util.List;

public class WeatherEntity {

	/**
	 * Index entries are kept separately from the day and night entries in list; nothing here ties
	 * one to the other.
	 */
	private List<WeatherIndex> indexes;
	private String ErrorCode;
	private String ErrorMessage;
	private boolean IsError;
	/**
	 * Each element holds a daytime set and a night set of values. Both lists are null until their
	 * setters run.
	 */
	private List<WeatherList> list;

	public String getErrorCode() {
		return ErrorCode;
	}

	public String getErrorMessage() {
		return ErrorMessage;
	}

	public List<WeatherIndex> getIndexes() {
		return indexes;
	}

	public boolean getIsError() {
		return IsError;
	}

	public List<WeatherList> getList() {
		return list;
	}

	public void setErrorCode(String errorCode) {
		ErrorCode = errorCode;
	}

	public void setErrorMessage(String errorMessage) {
		ErrorMessage = errorMessage;
	}

	public void setIndexes(List<WeatherIndex> indexes) {
		this.indexes = indexes;
	}

	public void setIsError(boolean isError) {
		IsError = isError;
	}

	public void setList(List<WeatherList> list) {
		this.list = list;
	}

	
}
