// Stand-in for Google Maps API v1 (map camera control): remembers the last centre and span asked for.
package com.google.android.maps;

public class MapController {

	public GeoPoint center;
	public int latSpanE6;
	public int lonSpanE6;

	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		this.latSpanE6 = latSpanE6;
		this.lonSpanE6 = lonSpanE6;
	}

	public void animateTo(GeoPoint point) {
		center = point;
	}
}
