package com.lannetec.igetuandroidc.location.event;

/**
 * A new position fix, posted by LocationHelper on EventBus.getDefault().
 */
public class LocationEvent {
	private final double longitude;
	private final double latitude;

	public LocationEvent(double longitude, double latitude) {
		this.longitude = longitude;
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}
}
