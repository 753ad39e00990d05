// Stand-in for the engine's in-house full-screen ad controller (ad service): shows no ad and requests nothing.
package android.engine;

import android.app.Activity;

public class FulladsController {

	public FulladsController(Activity activity) {
	}

	public void showFullAds() {
	}

	public void showAdsEntry() {
	}

	public void showFullAdsAtEntry(String state) {
	}

	public void startFullAds(String state) {
	}
}
