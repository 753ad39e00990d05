// Stand-in for the engine's in-house banner ad manager (ad service): shows no banner and requests nothing.
package android.engine;

import android.app.Activity;
import android.content.Context;

public class AddManager {

	/** "Resumed" or "Paused", set by the screens in onResume/onPause. */
	public static String activityState = "";
	/** The ad positions read from the master response. */
	public static String addPosions = "NA";

	public int BackGround_Ads_Referesh = 0;
	public int BackGround_Ads_Referesh_Max = 0;
	public int secCounter = 0;

	public AddManager(Activity activity) {
	}

	public void displayAdds() {
	}

	public void init(int slot) {
	}

	public void pauseAdds() {
	}

	public static void disableAds(Context context) {
	}
}
