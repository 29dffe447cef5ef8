/*
 * Describes one airport for a city: its pinyin, code, name and coordinates as strings. It also
 * holds a reference to the ZuCheCityListInfo the airport belongs to, and carries no logic beyond
 * getters and setters.
 */
package com.velralio.entity;

import com.velralio.infrastructure.entity.ElongTravelEntity;

import java.io.Serializable;

public class TerminalInfo implements ElongTravelEntity, Serializable {
	private static final long serialVersionUID = 1L;
    private String pinyin;
	private String termCode; // 城市所在机场的代码
	private String termName; // 城市所在机场的名称
	/**
	 * Latitude and longitude are strings, so callers must parse them before doing any arithmetic.
	 */
	private String termLat; // 城市所在机场的纬度
	private String termLng; // 城市所在机场的经度
	/**
	 * Link back to the city entry that lists this airport. It is set only through
	 * setCheCityListInfo.
	 */
	private ZuCheCityListInfo cheCityListInfo;
	
	

	public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public ZuCheCityListInfo getCheCityListInfo() {
		return cheCityListInfo;
	}

	public void setCheCityListInfo(ZuCheCityListInfo cheCityListInfo) {
		this.cheCityListInfo = cheCityListInfo;
	}

	public String getTermCode() {
		return termCode;
	}

	public void setTermCode(String termCode) {
		this.termCode = termCode;
	}

	public String getTermName() {
		return termName;
	}

	public void setTermName(String termName) {
		this.termName = termName;
	}

	public String getTermLat() {
		return termLat;
	}

	public void setTermLat(String termLat) {
		this.termLat = termLat;
	}

	public String getTermLng() {
		return termLng;
	}

	public void setTermLng(String termLng) {
		this.termLng = termLng;
	}

}
