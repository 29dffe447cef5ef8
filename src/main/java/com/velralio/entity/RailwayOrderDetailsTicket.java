/*
 * Serializable value object for one ticket of an order, joining a passenger object, a seat object,
 * two price strings, a status and a refund flag. Every field starts null, or false for the flag,
 * and is filled only through setters. The nested passenger and seat are stored by reference, not
 * copied, so changes to them show through this ticket.
 */
package com.velralio.entity;

import com.velralio.infrastructure.entity.ElongTravelEntity;

import java.io.Serializable;

public class RailwayOrderDetailsTicket implements ElongTravelEntity, Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Ticket的key
     */
    private String key;
    /**
     * 乘客的具体信息
     */
    private RailwayOrderDetailsPassenger passenger;
    /**
     * 支付金额
     */
    private String payPrice;
    /**
     * 是否可退票
     */
    private boolean refundable;
    /**
     * 席别
     */
    private RailwayOrderDetailsSeat seat;
    /**
     * 该票的状态
     */
    private String status;
    /**
     * 车票票价
     */
    private String ticketPrice;

    public String getKey() {
        return key;
    }

    public RailwayOrderDetailsPassenger getPassenger() {
        return passenger;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public boolean getRefundable() {
        return refundable;
    }

    public RailwayOrderDetailsSeat getSeat() {
        return seat;
    }

    public String getStatus() {
        return status;
    }

    public String getTicketPrice() {
        return ticketPrice;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPassenger(RailwayOrderDetailsPassenger passenger) {
        this.passenger = passenger;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public void setRefundable(boolean refundable) {
        this.refundable = refundable;
    }

    public void setSeat(RailwayOrderDetailsSeat seat) {
        this.seat = seat;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTicketPrice(String ticketPrice) {
        this.ticketPrice = ticketPrice;
    }
}
