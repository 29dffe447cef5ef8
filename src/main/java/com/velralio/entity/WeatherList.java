/*
 * Holds daytime and night weather values as strings. Each day field has a night counterpart with
 * the same suffix: MP, Temperature, WD and WP.
 */
package com.velralio.entity;

public class WeatherList {
	private String dayTimeMP;
	/**
	 * The temperature is a string, so no unit or numeric range is checked here.
	 */
	private String dayTimeTemperature;
	private String dayTimeWD;
	private String dayTimeWP;
	private String nightMP;
	private String nightTemperature;
	private String nightWD;
	private String nightWP;

	public String getDayTimeMP() {
		return dayTimeMP;
	}

	public String getDayTimeTemperature() {
		return dayTimeTemperature;
	}

	public String getDayTimeWD() {
		return dayTimeWD;
	}

	public String getDayTimeWP() {
		return dayTimeWP;
	}

	public String getNightMP() {
		return nightMP;
	}

	public String getNightTemperature() {
		return nightTemperature;
	}

	public String getNightWD() {
		return nightWD;
	}

	public String getNightWP() {
		return nightWP;
	}

	public void setDayTimeMP(String dayTimeMP) {
		this.dayTimeMP = dayTimeMP;
	}

	public void setDayTimeTemperature(String dayTimeTemperature) {
		this.dayTimeTemperature = dayTimeTemperature;
	}

	public void setDayTimeWD(String dayTimeWD) {
		this.dayTimeWD = dayTimeWD;
	}

	public void setDayTimeWP(String dayTimeWP) {
		this.dayTimeWP = dayTimeWP;
	}

	public void setNightMP(String nightMP) {
		this.nightMP = nightMP;
	}

	public void setNightTemperature(String nightTemperature) {
		this.nightTemperature = nightTemperature;
	}

	public void setNightWD(String nightWD) {
		this.nightWD = nightWD;
	}

	public void setNightWP(String nightWP) {
		this.nightWP = nightWP;
	}

}
