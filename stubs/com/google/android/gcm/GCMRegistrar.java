// Stand-in for Google's GCM client helper (push SDK): registers nothing; the device has no registration id.
package com.google.android.gcm;

import android.content.Context;

public final class GCMRegistrar {

	private GCMRegistrar() {
	}

	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	/** Empty: not registered. */
	public static String getRegistrationId(Context context) {
		return "";
	}

	public static void register(Context context, String... senderIds) {
	}
}
