package mig.app.inapp;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * What the in-app library sends about the app and the device with each server request: the
 * product id and distribution code the app registered with, device size and ids, the GCM id,
 * and the library version and mewards id the registration server answered. Stored values live
 * in a private preferences file; "NA" stands for a value not known.
 */
public class InAppConfig {

	private static final String PREF_NAME = "inapp_config";
	private static final String KEY_PID = "pid";
	private static final String KEY_DUC = "duc";
	private static final String KEY_OS = "os";
	private static final String KEY_OLD_INAPP_ID = "old_inapp_id";
	private static final String KEY_DEVICE_ID = "device_id";
	private static final String KEY_VERSION = "inapp_version";
	private static final String KEY_MEWARS_ID = "mewards_id";

	/** The app's own product id and distribution code (MainActivity registers with these). */
	public static String DEFAULT_PID = "2580";
	public static String DEFAULT_DUC = "A410";
	/** The os id the library's own notification request sends (osid=2). */
	public static String DEFAULT_OS = "2";
	private static final String NA = "NA";

	private static InAppConfig config;

	private InAppConfig() {
	}

	public static InAppConfig getInstance() {
		if (config == null)
			config = new InAppConfig();
		return config;
	}

	private static SharedPreferences getPref(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	private static String get(Context context, String key, String def) {
		return getPref(context).getString(key, def);
	}

	private static void set(Context context, String key, String value) {
		getPref(context).edit().putString(key, value).commit();
	}

	/**
	 * Keeps what the app registered with; the first-install time becomes the library's
	 * "installation_time" (sent with the registration).
	 */
	public static void set_PID_DUC_OldData(Context context, String pid, String duc,
			String oldInappId, String os, long firstInstall) {
		SharedPreferences.Editor editor = getPref(context).edit();
		if (pid != null)
			editor.putString(KEY_PID, pid);
		if (duc != null)
			editor.putString(KEY_DUC, duc);
		if (oldInappId != null)
			editor.putString(KEY_OLD_INAPP_ID, oldInappId);
		if (os != null)
			editor.putString(KEY_OS, os);
		editor.commit();
		if (firstInstall > 0)
			InAppSharedPrefData.setRegDay(context, firstInstall, "installation_time");
	}

	public String getPID(Context context) {
		return get(context, KEY_PID, DEFAULT_PID);
	}

	public String getDUC(Context context) {
		return get(context, KEY_DUC, DEFAULT_DUC);
	}

	public String getOS(Context context) {
		return get(context, KEY_OS, DEFAULT_OS);
	}

	public String getOldInAppId(Context context) {
		return get(context, KEY_OLD_INAPP_ID, NA);
	}

	private DisplayMetrics getMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	/** Screen width in pixels. */
	public String getWidth(Context context) {
		return "" + getMetrics(context).widthPixels;
	}

	/** Screen height in pixels. */
	public String getHeight(Context context) {
		return "" + getMetrics(context).heightPixels;
	}

	public String getWidthDp(Context context) {
		DisplayMetrics metrics = getMetrics(context);
		return "" + (int) (metrics.widthPixels / metrics.density);
	}

	public String getHeightDp(Context context) {
		DisplayMetrics metrics = getMetrics(context);
		return "" + (int) (metrics.heightPixels / metrics.density);
	}

	public String getIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			if (imei != null && !imei.equals(""))
				return imei;
		} catch (Exception e) {
		}
		return NA;
	}

	/** The first Google account on the device. */
	public String getPrimaryEmail(Context context) {
		try {
			Account[] accounts = AccountManager.get(context).getAccountsByType(
					"com.google");
			if (accounts != null && accounts.length > 0)
				return accounts[0].name;
		} catch (Exception e) {
		}
		return NA;
	}

	/** The Wi-Fi MAC address (sent as "macid"), else the Android id. */
	public String getUniqueID(Context context) {
		try {
			WifiManager wifiManager = (WifiManager) context
					.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifiManager.getConnectionInfo();
			if (info != null && info.getMacAddress() != null)
				return info.getMacAddress();
		} catch (Exception e) {
		}
		try {
			String id = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			if (id != null)
				return id;
		} catch (Exception e) {
		}
		return NA;
	}

	/** The GCM registration id (GCMIntentLibService.onRegistered). */
	public String getDeviceID(Context context) {
		return get(context, KEY_DEVICE_ID, NA);
	}

	public void setDeviceID(Context context, String deviceId) {
		set(context, KEY_DEVICE_ID, deviceId);
	}

	/** The library version the registration server answered ("InAppVer"). */
	public String getVersion(Context context) {
		return get(context, KEY_VERSION, NA);
	}

	public void setVersion(Context context, String version) {
		set(context, KEY_VERSION, version);
	}

	/** The mewards id the registration server answered ("mewardid"). */
	public String getMewarsId(Context context) {
		return get(context, KEY_MEWARS_ID, NA);
	}

	public void setMewarsId(Context context, String mewarsId) {
		set(context, KEY_MEWARS_ID, mewarsId);
	}
}
