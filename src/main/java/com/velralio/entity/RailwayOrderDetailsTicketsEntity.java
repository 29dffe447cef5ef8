/*
 * Serializable holder for a ticket list; the empty constructor leaves tickets null, so getTickets
 * returns null until setTickets is called, and the stored list is shared rather than copied.
 */
package com.velralio.entity;

import com.velralio.infrastructure.entity.ElongTravelEntity;

import java.io.Serializable;
import java.util.List;

public class RailwayOrderDetailsTicketsEntity implements ElongTravelEntity, Serializable {
    private static final long serialVersionUID = 1L;
    private List<RailwayOrderDetailsTicket> tickets;

    public RailwayOrderDetailsTicketsEntity() {

    }

    public List<RailwayOrderDetailsTicket> getTickets() {
        return tickets;
    }

    public void setTickets(List<RailwayOrderDetailsTicket> tickets) {
        this.tickets = tickets;
    }
}
