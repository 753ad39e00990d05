// Stand-in for Google Play services (availability check): reports the stand-in map services as available.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {

	/** The map stand-ins below are always present, so this always answers SUCCESS. */
	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	/** Never asked here, as the services always answer SUCCESS. */
	public static boolean isUserRecoverableError(int errorCode) {
		return false;
	}

	/** A plain empty dialog; the app only shows it. */
	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return new Dialog(activity);
	}
}
