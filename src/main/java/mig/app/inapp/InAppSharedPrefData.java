package mig.app.inapp;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The in-app library's stored state, in one private preferences file. Each kind of value has its
 * own key prefix, because the same feature id is used as key for its registration data and for
 * its "don't show again" flag. Everything returned here is only what was stored before.
 */
public class InAppSharedPrefData {

	private static final String PREF_NAME = "inapp_shared_pref";
	private static final String KEY_COIN = "inapp_total_coin";
	private static final String PREFIX_CONFIG = "config_";
	private static final String PREFIX_REG = "reg_";
	private static final String PREFIX_LIST = "list_";
	private static final String PREFIX_DAY = "day_";
	private static final String PREFIX_CHECK = "check_";
	private static final String PREFIX_PENDING = "pending_";

	private static SharedPreferences getPref(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/** Credits balance last known (from the server or after a local spend/earn). */
	public static int getCoin(Context context) {
		return getPref(context).getInt(KEY_COIN, 0);
	}

	public static void setCoin(Context context, int coin) {
		getPref(context).edit().putInt(KEY_COIN, coin).commit();
	}

	/** A stored setting; the key itself when nothing was stored (InAppActivity tests for that). */
	public static String getConfigData(Context context, String key) {
		return getPref(context).getString(PREFIX_CONFIG + key, key);
	}

	public static void setConfigData(Context context, String key, String value) {
		getPref(context).edit().putString(PREFIX_CONFIG + key, value).commit();
	}

	/** Registration data of a feature, null when the server never sent any for it. */
	public static InAppRegInfo getInAppRegData(Context context, String id) {
		String json = getPref(context).getString(PREFIX_REG + id, null);
		if (json == null)
			return null;
		try {
			return new Gson().fromJson(json, InAppRegInfo.class);
		} catch (Exception e) {
			return null;
		}
	}

	public static void setInAppRegData(Context context, InAppRegInfo info, String id) {
		getPref(context).edit()
				.putString(PREFIX_REG + id, new Gson().toJson(info)).commit();
	}

	/** A stored id set (a copy the caller may change); empty when nothing was stored. */
	public static Set<String> getPurchasedList(Context context, String key) {
		Set<String> set = getPref(context).getStringSet(PREFIX_LIST + key, null);
		if (set == null)
			return new HashSet<String>();
		return new HashSet<String>(set);
	}

	public static void setPurchasedList(Context context, Set<String> list, String key) {
		getPref(context).edit()
				.putStringSet(PREFIX_LIST + key, new HashSet<String>(list))
				.commit();
	}

	/** A stored time or marker (ms); 0 when never stored. */
	public static long getRegDay(Context context, String key) {
		return getPref(context).getLong(PREFIX_DAY + key, 0);
	}

	public static void setRegDay(Context context, long value, String key) {
		getPref(context).edit().putLong(PREFIX_DAY + key, value).commit();
	}

	/** A stored flag; false when never stored. */
	public static boolean getTrialPromtCheck(Context context, String key) {
		return getPref(context).getBoolean(PREFIX_CHECK + key, false);
	}

	public static void setTrialPromtCheck(Context context, boolean value, String key) {
		getPref(context).edit().putBoolean(PREFIX_CHECK + key, value).commit();
	}

	/** Stored pending items; null when none were stored. */
	public static List<ClickAppItem> getPendingList(Context context, String key) {
		String json = getPref(context).getString(PREFIX_PENDING + key, null);
		if (json == null)
			return null;
		try {
			return new Gson().fromJson(json,
					new TypeToken<List<ClickAppItem>>() {
					}.getType());
		} catch (Exception e) {
			return null;
		}
	}

	public static void savePendingList(Context context, String key, List<ClickAppItem> list) {
		getPref(context).edit()
				.putString(PREFIX_PENDING + key, new Gson().toJson(list)).commit();
	}
}
