// Stand-in for the Facebook Android SDK (app-events analytics): activateApp records nothing and sends nothing.
package com.facebook;

import android.content.Context;

public class AppEventsLogger {

	private AppEventsLogger() {
	}

	public static void activateApp(Context context, String applicationId) {
	}
}
