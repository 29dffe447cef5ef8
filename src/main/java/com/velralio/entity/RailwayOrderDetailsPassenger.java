package com.velralio.entity;

import com.velralio.infrastructure.entity.ElongTravelEntity;

import java.io.Serializable;

/**
 * Passenger part of RailwayOrderDetailsTicket.
 */
public class RailwayOrderDetailsPassenger implements ElongTravelEntity, Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 乘客姓名
     */
    private String name;
    /**
     * 证件类型
     */
    private String certType;
    /**
     * 证件号
     */
    private String certNo;

    public String getName() {
        return name;
    }

    public String getCertType() {
        return certType;
    }

    public String getCertNo() {
        return certNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }
}
