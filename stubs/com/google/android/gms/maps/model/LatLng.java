// Stand-in for Google Maps Android API v2 (map coordinate): a latitude/longitude pair in degrees.
package com.google.android.gms.maps.model;

public class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
