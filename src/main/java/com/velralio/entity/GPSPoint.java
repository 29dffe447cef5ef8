package com.velralio.entity;

/**
 * A position in degrees.
 */
public class GPSPoint {
	public final double latitude;
	public final double longitude;

	public GPSPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
