// Stand-in for Google Maps Android API v2 (marker icon): remembers the hue asked for.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {

	public final float hue;

	BitmapDescriptor(float hue) {
		this.hue = hue;
	}
}
