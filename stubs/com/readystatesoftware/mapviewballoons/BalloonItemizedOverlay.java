// Stand-in for android-mapviewballoons (map balloon overlay): keeps the map view; no balloon is drawn, so no tap arrives.
package com.readystatesoftware.mapviewballoons;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

public abstract class BalloonItemizedOverlay<Item extends OverlayItem> extends ItemizedOverlay<Item> {

	private final MapView mapView;

	public BalloonItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		super(defaultMarker);
		this.mapView = mapView;
	}

	/** Called for a tapped balloon; the app's copy passes a String. */
	protected boolean onBalloonTap(String s) {
		return false;
	}
}
