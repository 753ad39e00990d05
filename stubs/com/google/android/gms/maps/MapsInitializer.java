// Stand-in for Google Maps Android API v2 (map SDK): initialisation does nothing.
package com.google.android.gms.maps;

import android.content.Context;

public class MapsInitializer {

	public static void initialize(Context context) {
	}
}
