/*
 * Response type extending BaseResponse with five private parts: a list of Info entries, three
 * stick objects and a list of Page entries. Each part is exposed through a getter and a setter.
 */
package com.velralio.test.bean;

import com.velralio.base.BaseResponse;
import com.velralio.entity.Page;

import java.util.List;

public class HomeAdsEntity extends BaseResponse {

	private List<Info> arounds;

	private FlightStick flightStick;

	private HotelStick hotelStick;

	private List<Page> pages;

	private TuanStick tuanStick;

	/**
	 * Getters return the stored list or object itself, and setters keep the reference they are
	 * given, so changes a caller makes to a list show up in this entity.
	 */
	public List<Info> getArounds() {
		return arounds;
	}

	public FlightStick getFlightStick() {
		return flightStick;
	}

	public HotelStick getHotelStick() {
		return hotelStick;
	}

	public List<Page> getPages() {
		return pages;
	}

	public TuanStick getTuanStick() {
		return tuanStick;
	}

	public void setArounds(List<Info> arounds) {
		this.arounds = arounds;
	}

	public void setFlightStick(FlightStick flightStick) {
		this.flightStick = flightStick;
	}

	public void setHotelStick(HotelStick hotelStick) {
		this.hotelStick = hotelStick;
	}

	public void setPages(List<Page> pages) {
		this.pages = pages;
	}

	public void setTuanStick(TuanStick tuanStick) {
		this.tuanStick = tuanStick;
	}

}
