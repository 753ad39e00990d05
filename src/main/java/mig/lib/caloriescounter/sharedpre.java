package mig.lib.caloriescounter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The account flow's stored state: whether the skip offer shows, whether the password step is
 * done and the e-mail verified, the profile values the user gave, the ad-targeting snapshot and
 * the free credits.
 */
public class sharedpre {

	private static final String PREF_NAME = "logreg";
	private final SharedPreferences pref;

	public sharedpre(Context context) {
		pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	private void put(String key, String value) {
		pref.edit().putString(key, value).commit();
	}

	public void setshowSkip(boolean showSkip) {
		pref.edit().putBoolean("showSkip", showSkip).commit();
	}

	public boolean getPassDone() {
		return pref.getBoolean("passDone", false);
	}

	public boolean getVerification() {
		return pref.getBoolean("verification", false);
	}

	public void setSharePrefGender(String gender) {
		put("gender", gender);
	}

	public String getSharePrefGender() {
		return pref.getString("gender", "");
	}

	public void setSharePrefLoc(String location) {
		put("location", location);
	}

	public String getSharePrefLoc() {
		return pref.getString("location", "");
	}

	public void setSharePrefAge(String age) {
		put("age", age);
	}

	public void setAdsParameters(String adsParameters) {
		put("adsParameters", adsParameters);
	}

	public int getShareCoins() {
		return pref.getInt("coins", 0);
	}
}
