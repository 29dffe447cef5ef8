/*
 * Serializable holder for a list of RailwayCustomer objects whose getter never returns null.
 */
package com.velralio.entity;

import com.velralio.entity.railway.train.RailwayCustomer;
import com.velralio.infrastructure.entity.ElongTravelEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class RailwayCustomerListEntity implements ElongTravelEntity, Serializable {
    private static final long serialVersionUID = 1L;
    private ArrayList<RailwayCustomer> customerData;

    public RailwayCustomerListEntity() {
        customerData = new ArrayList<RailwayCustomer>();

    }

    public ArrayList<RailwayCustomer> getCustomerData() {
        // setCustomerData may store null, so the getter builds an empty list on demand and keeps
        // it, letting callers add to the result without a null check.
        if (customerData == null) {
            customerData = new ArrayList<RailwayCustomer>();
        }
        return customerData;
    }

    public void setCustomerData(ArrayList<RailwayCustomer> customerData) {
        this.customerData = customerData;
    }
}
