// Stand-in for Google Maps Android API v2 (map UI settings): keeps the zoom-controls flag.
package com.google.android.gms.maps;

public class UiSettings {

	public boolean zoomControlsEnabled;

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}
}
