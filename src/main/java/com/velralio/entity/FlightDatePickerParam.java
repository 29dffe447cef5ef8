/*
 * A serializable group of public, mutable fields: a start Calendar and day range, a selected
 * Calendar, selectedFrom, and a title with a default label.
 */
package com.velralio.entity;

import java.io.Serializable;
import java.util.Calendar;

public class FlightDatePickerParam implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final String TAG = "FlightDatepickerParam";

	public Calendar startDate = null;
	public int dateRange = 0;
	public Calendar selectedDay = null;
	public int selectedFrom;
	public String title = "出发日期";
}
