/*
 * Plain serializable pair of strings with getters and setters; both start null and nothing here
 * checks their format.
 */
package com.velralio.entity;

import com.velralio.infrastructure.entity.ElongTravelEntity;

import java.io.Serializable;

public class RailwayOrderDetailsSeat implements ElongTravelEntity, Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 具体的座位号
     */
    private String seatNo;
    /**
     * 席别Id
     */
    private String seatType;

    public String getSeatNo() {
        return seatNo;
    }

    public String getSeatType() {
        return seatType;
    }

    public void setSeatNo(String seatNo) {
        this.seatNo = seatNo;
    }

    public void setSeatType(String seatType) {
        this.seatType = seatType;
    }

}
