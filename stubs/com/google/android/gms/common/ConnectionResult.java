// Stand-in for Google Play services (client library status codes): holds the one status code the app reads; a failed connect offers no way to resolve it here.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public class ConnectionResult {
	public static final int SUCCESS = 0;

	public boolean hasResolution() {
		return false;
	}

	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
		throw new IntentSender.SendIntentException("no resolution");
	}
}
