// Stand-in for Google Analytics' Tracker (analytics SDK): keeps its settings and sends no hit.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

	public void enableAutoActivityTracking(boolean enabled) {
	}

	public void enableExceptionReporting(boolean enabled) {
	}

	public void setSessionTimeout(long seconds) {
	}

	public void setLanguage(String language) {
	}

	public void setLocation(String location) {
	}

	public void setUseSecure(boolean useSecure) {
	}

	public void send(Map<String, String> hit) {
	}
}
