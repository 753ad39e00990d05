// Stand-in for Google Maps Android API v2 (marker description): keeps icon, position and title.
package com.google.android.gms.maps.model;

public class MarkerOptions {

	BitmapDescriptor icon;
	LatLng position;
	String title;

	public MarkerOptions() {
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}
}
