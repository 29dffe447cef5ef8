/*
 * Holds one passenger's booking details as public String fields, with no accessors or checks, so
 * callers set them directly and unset ones stay null.
 */
package com.velralio.entity.railway.train;

import java.io.Serializable;

public class Passenger implements Serializable
{
	/** 
	* @Field: serialVersionUID 
	*/
	private static final long serialVersionUID = 1L;

	public String name;

	public String certType;

	public String certNumber;

	public String mobile;

	public String seatCode;

	public String passengerType;

	public String needInsurance;

	public String insuranceType;

	public String insuranceNum;

	public String birthday;
}
