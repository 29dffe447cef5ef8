/*
 * Describes one airport: its three-letter code, coordinates, name, terminals, a linked
 * ZuCheCityListInfo and a pinyin string. Every field is a plain property with a getter and setter
 * and no validation, and the class is used through the ElongTravelEntity type.
 */
package com.velralio.entity;

import com.velralio.infrastructure.entity.ElongTravelEntity;

import java.util.List;

public class AirPortListInfo implements ElongTravelEntity {
    private static final long serialVersionUID = 1L;

    /**
     * 机场三字码
     */
    private String airPortCode;
    /**
     * 纬度
     */
    private String airPortLat;
    /**
     * 经度
     */
    private String airPortLng;
    /**
     * 机场名称
     */
    private String airPortName;

    /**
     * 航站楼信息
     */
    private List<TerminalInfo> terminalList;

    /**
     * Linked city entry, set separately from the airport fields and left out of toString.
     */
    private ZuCheCityListInfo cheCityListInfo;
    private String pinyin;

    public String getAirPortCode() {
        return airPortCode;
    }

    /**
     * Coordinates are kept as text, so callers must parse them themselves; no format is enforced
     * here.
     */
    public String getAirPortLat() {
        return airPortLat;
    }

    public String getAirPortLng() {
        return airPortLng;
    }

    public String getAirPortName() {
        return airPortName;
    }

    public ZuCheCityListInfo getCheCityListInfo() {
        return cheCityListInfo;
    }

    public String getPinyin() {
        return pinyin;
    }

    public List<TerminalInfo> getTerminalList() {
        return terminalList;
    }

    public void setAirPortCode(String airPortCode) {
        this.airPortCode = airPortCode;
    }

    public void setAirPortLat(String airPortLat) {
        this.airPortLat = airPortLat;
    }

    public void setAirPortLng(String airPortLng) {
        this.airPortLng = airPortLng;
    }

    public void setAirPortName(String airPortName) {
        this.airPortName = airPortName;
    }

    public void setCheCityListInfo(ZuCheCityListInfo cheCityListInfo) {
        this.cheCityListInfo = cheCityListInfo;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setTerminalList(List<TerminalInfo> terminalList) {
        this.terminalList = terminalList;
    }

    @Override
    public String toString() {
        // Prints only the code, coordinates and name. terminalList, cheCityListInfo and pinyin are
        // left out, so two airports that differ only in those fields print the same.
        return "AirPortListInfo [airPortCode=" + airPortCode + ", airPortLat="
                + airPortLat + ", airPortLng=" + airPortLng + ", airPortName="
                + airPortName + "]";
    }

}
