package com.fenririx.Engine;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * The engine's stored settings: device size, install date, the master response and the update,
 * ads, analytics and wait-timer values that come with it.
 */
public class Engine_SharedPreference {

	public static final String PREF_NAME = "engine_shared_pref";

	public static final String UPDATE_TYPE = "update_type";
	public static final String UPDATE_URL = "update_url";
	public static final String UPDATE_TEXT = "update_text";
	public static final String APP_VERSION = "app_version";
	public static final String UPDATE_DATE = "update_date";
	public static final String UPDATE_TIMER_CHECK = "update_timer_check";
	public static final String ANALYTICS = "analytics";

	private SharedPreferences preferences;

	public Engine_SharedPreference(Context context) {
		preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	private String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	private void putString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	private int getInt(String key) {
		return preferences.getInt(key, 0);
	}

	private void putInt(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}

	public void setDeviceHieght(String height) {
		putString("device_height", height);
	}

	public void setDeviceWidth(String width) {
		putString("device_width", width);
	}

	public void setInstallationDate(long date) {
		preferences.edit().putLong("installation_date", date).commit();
	}

	public void setMasterResponse(String response) {
		putString("master_response", response);
	}

	public int getNavigationCount() {
		return getInt("navigation_count");
	}

	public void setNavigationCount(int count) {
		putInt("navigation_count", count);
	}

	/** "NA" when none is set; "0" none, "1" after some days, "2" forced. */
	public String getUpdateType() {
		return getString(UPDATE_TYPE, "NA");
	}

	public String getUpdateUrl() {
		return getString(UPDATE_URL, "NA");
	}

	public String getUpdateText() {
		return getString(UPDATE_TEXT, null);
	}

	/** The newest version name the server offers, "NA" when unknown. */
	public String getAppVersion() {
		return getString(APP_VERSION, "NA");
	}

	public long getUpdateDate() {
		return preferences.getLong(UPDATE_DATE, 0);
	}

	public void setUpdateDate(long date) {
		preferences.edit().putLong(UPDATE_DATE, date).commit();
	}

	/** Days between two update prompts, "NA" when unset. */
	public String getUpdateTimerCheck() {
		return getString(UPDATE_TIMER_CHECK, "NA");
	}

	public String getSdkNavigation() {
		return getString("sdk_navigation", "NA");
	}

	public Set<String> getInlayCompId() {
		return preferences.getStringSet("inlay_comp_id", null);
	}

	public void setInlayCompId(Set<String> ids) {
		preferences.edit().putStringSet("inlay_comp_id", ids).commit();
	}

	public int getSDKFooter() {
		return getInt("sdk_footer");
	}

	public void setSDKFooter(int counter) {
		putInt("sdk_footer", counter);
	}

	public int getSDKFull() {
		return getInt("sdk_full");
	}

	public void setSDKFull(int counter) {
		putInt("sdk_full", counter);
	}

	public boolean getshouldShowAds() {
		return preferences.getBoolean("should_show_ads", false);
	}

	/** "1" Flurry, "2" Google Analytics, "3" both. */
	public String getAnalytics() {
		return getString(ANALYTICS, AppConstants.analytics);
	}

	public boolean getIsTrialAccepted() {
		return preferences.getBoolean("trial_accepted", false);
	}

	/** "count:timer,count:timer..." or "0"/"NA" when no wait timer is set. */
	public String getWaitTimer() {
		return getString("wait_timer", "NA");
	}

	/** Time in ms, as text, when the wait-timer count started; "0" when unset. */
	public String getWaitTimerTime() {
		return getString("wait_timer_time", "0");
	}

	public void setWaitTimerTime(long time) {
		putString("wait_timer_time", "" + time);
	}

	public int getWaitCounteNew() {
		return getInt("wait_counter_new");
	}

	public void setWaitCounteNew(int count) {
		putInt("wait_counter_new", count);
	}

	public int getWaitCurntNav() {
		return getInt("wait_current_nav");
	}

	public void setWaitCurntNav(int count) {
		putInt("wait_current_nav", count);
	}

	public int getWaitNav() {
		return getInt("wait_nav");
	}

	public String gettimerStatus() {
		return getString("timer_status", "0");
	}

	public String gettimerStartDay() {
		return getString("timer_start_day", "NA");
	}

	public String gettimerCount() {
		return getString("timer_count", "0");
	}

	public int getBuyClickCount() {
		return getInt("buy_click_count");
	}

	public int getBuyClickSuccess() {
		return getInt("buy_click_success");
	}
}
