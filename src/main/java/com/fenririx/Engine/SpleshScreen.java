package com.fenririx.Engine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import mig.slider.MainMenuNew;

/**
 * The engine's hand-over screen: after the start flow (or the update prompt's Continue) it opens
 * the app's main menu, without running the update check again.
 */
public class SpleshScreen extends Activity {

	public static boolean shouldCallMain = true;
	private static SpleshScreen openSplash;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		openSplash = this;
		if (shouldCallMain) {
			startActivity(new Intent(this, MainMenuNew.class));
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (openSplash == this)
			openSplash = null;
	}

	/** Closes the splash screen if one is open. */
	public static void FinishSplash() {
		if (openSplash != null)
			openSplash.finish();
	}
}
