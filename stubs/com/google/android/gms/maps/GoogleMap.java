// Stand-in for Google Maps Android API v2 (map object): draws nothing, keeps the markers added and the last camera move.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

	private final UiSettings uiSettings = new UiSettings();
	/** Every marker added, in order. */
	public final List<Marker> markers = new ArrayList<Marker>();
	/** Where the last animateCamera call pointed, or null. */
	public CameraPosition cameraPosition;
	public boolean myLocationEnabled;

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public void animateCamera(CameraUpdate update) {
		cameraPosition = update.position;
	}
}
