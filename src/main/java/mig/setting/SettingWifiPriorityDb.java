package mig.setting;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counter for the default names of saved locations ("Location1", "Location2", ...). It holds the
 * number the next default name gets; it starts at 1 and the caller stores the following number
 * after using one.
 */
public class SettingWifiPriorityDb {

	private static final String PREFS_NAME = "SettingWifiPriorityDb";
	private static final String KEY_DEFAULT_LOCATION = "Default_Location_Number";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static int getDefaultLocationNumber(Context context) {
		return prefs(context).getInt(KEY_DEFAULT_LOCATION, 1);
	}

	public static void setDefaultLocation(Context context, int number) {
		prefs(context).edit().putInt(KEY_DEFAULT_LOCATION, number).commit();
	}
}
