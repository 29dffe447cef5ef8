/*
 * Wraps a list of railway customers behind a getter that never returns null.
 */
package com.velralio.entity.railway.train;

import com.velralio.infrastructure.entity.ElongTravelEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 火车票联系人entity
 * 
 *
 */
public class RailwayCustomerListEntity implements ElongTravelEntity, Serializable
{
	private static final long serialVersionUID = 1L;

	private ArrayList<RailwayCustomer> customerData = new ArrayList<RailwayCustomer>();

	public ArrayList<RailwayCustomer> getCustomerData()
	{
		// A null passed to setCustomerData is replaced here by a new empty list, so callers can
		// add to the result without checking.
		if (customerData == null)
			customerData = new ArrayList<RailwayCustomer>();
		return customerData;
	}

	public void setCustomerData(ArrayList<RailwayCustomer> customerData)
	{
		this.customerData = customerData;
	}

}
