/*
 * One weather index entry with names, content and level, all stored as strings. Nothing in this
 * class parses level or checks any field.
 */
package com.velralio.entity;

public class WeatherIndex {
	private String cnAlias;
	private String cnName;
	private String content;
	/**
	 * Kept as a string, so callers that compare levels numerically must parse it first.
	 */
	private String level;
	private String simplyName;

	public String getCnAlias() {
		return cnAlias;
	}

	public String getCnName() {
		return cnName;
	}

	public String getContent() {
		return content;
	}

	public String getLevel() {
		return level;
	}

	public String getSimplyName() {
		return simplyName;
	}

	public void setCnAlias(String cnAlias) {
		this.cnAlias = cnAlias;
	}

	public void setCnName(String cnName) {
		this.cnName = cnName;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setSimplyName(String simplyName) {
		this.simplyName = simplyName;
	}

}
