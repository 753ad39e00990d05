package app.com.superwifi;

import android.content.Context;
import android.content.SharedPreferences;

import mig.DbHandler.DbHandler;

// The app's preferences: one private SharedPreferences file behind static getters and setters.
public class SharedData {

	private static final String PREFS_NAME = "SuperWiFiPrefs";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static boolean get_Activate_Or_Deactivate(Context context) {
		return prefs(context).getBoolean("Activate_Or_Deactivate", true);
	}

	public static void set_Activate_Or_Deactivate(Context context, boolean value) {
		prefs(context).edit().putBoolean("Activate_Or_Deactivate", value).commit();
	}

	public static boolean get_AutoBooster_Or_Priority(Context context) {
		return prefs(context).getBoolean("AutoBooster_Or_Priority", true);
	}

	public static void set_AutoBooster_Or_Priority(Context context, boolean value) {
		prefs(context).edit().putBoolean("AutoBooster_Or_Priority", value).commit();
	}

	public static boolean get_AutoConnect_Open_Net_Or_Priority(Context context) {
		return prefs(context).getBoolean("AutoConnect_Open_Net_Or_Priority", false);
	}

	public static void set_AutoConnect_Open_Net_Or_Priority(Context context, boolean value) {
		prefs(context).edit().putBoolean("AutoConnect_Open_Net_Or_Priority", value).commit();
	}

	public static int get_Strength_Difference_Time(Context context) {
		return prefs(context).getInt("Strength_Difference_Time", 10);
	}

	public static void set_Strength_Difference_Time(Context context, int value) {
		prefs(context).edit().putInt("Strength_Difference_Time", value).commit();
	}

	public static boolean get_Cooling_Period(Context context) {
		return prefs(context).getBoolean("Cooling_Period", false);
	}

	public static void set_Cooling_Period(Context context, boolean value) {
		prefs(context).edit().putBoolean("Cooling_Period", value).commit();
	}

	public static int get_Cooling_Period_Time(Context context) {
		return prefs(context).getInt("Cooling_Period_Time", 10);
	}

	public static void set_Cooling_Period_Time(Context context, int value) {
		prefs(context).edit().putInt("Cooling_Period_Time", value).commit();
	}

	public static boolean get_Cooling_Period_On_Off(Context context) {
		return prefs(context).getBoolean("Cooling_Period_On_Off", false);
	}

	public static void set_Cooling_Period_On_Off(Context context, boolean value) {
		prefs(context).edit().putBoolean("Cooling_Period_On_Off", value).commit();
	}

	public static String get_Connected_WiFi_SSID(Context context) {
		return prefs(context).getString("Connected_WiFi_SSID", "---");
	}

	public static void set_Connected_WiFi_SSID(Context context, String value) {
		prefs(context).edit().putString("Connected_WiFi_SSID", value).commit();
	}

	public static String get_Connected_WiFi_Strength(Context context) {
		return prefs(context).getString("Connected_WiFi_Strength", "0");
	}

	public static void set_Connected_WiFi_Strength(Context context, String value) {
		prefs(context).edit().putString("Connected_WiFi_Strength", value).commit();
	}

	public static String get_Last_WiFi_SSID(Context context) {
		return prefs(context).getString("Last_WiFi_SSID", "---");
	}

	public static void set_Last_WiFi_SSID(Context context, String value) {
		prefs(context).edit().putString("Last_WiFi_SSID", value).commit();
	}

	public static void set_Last_WiFi_Strength(Context context, String value) {
		prefs(context).edit().putString("Last_WiFi_Strength", value).commit();
	}

	/** Start of the current connection; until one is stored, now. */
	public static long get_WiFi_Connection_Time(Context context) {
		return prefs(context).getLong("WiFi_Connection_Time", System.currentTimeMillis());
	}

	public static void set_WiFi_Connection_Time(Context context, long value) {
		prefs(context).edit().putLong("WiFi_Connection_Time", value).commit();
	}

	public static long get_WiFi_Data_Usage(Context context) {
		return prefs(context).getLong("WiFi_Data_Usage", 0);
	}

	public static void set_WiFi_Data_Usage(Context context, long value) {
		prefs(context).edit().putLong("WiFi_Data_Usage", value).commit();
	}

	public static long get_Previous_WiFi_Data_Usage(Context context) {
		return prefs(context).getLong("Previous_WiFi_Data_Usage", 0);
	}

	public static void set_Previous_WiFi_Data_Usage(Context context, long value) {
		prefs(context).edit().putLong("Previous_WiFi_Data_Usage", value).commit();
	}

	public static boolean get_Is_WiFi_Connected_Via_Auto_Booster(Context context) {
		return prefs(context).getBoolean("Is_WiFi_Connected_Via_Auto_Booster", false);
	}

	public static void set_Is_WiFi_Connected_Via_Auto_Booster(Context context, boolean value) {
		prefs(context).edit().putBoolean("Is_WiFi_Connected_Via_Auto_Booster", value).commit();
	}

	public static boolean get_Is_WiFi_Connected_Via_Location_Priority(Context context) {
		return prefs(context).getBoolean("Is_WiFi_Connected_Via_Location_Priority", false);
	}

	public static void set_Is_WiFi_Connected_Via_Location_Priority(Context context, boolean value) {
		prefs(context).edit().putBoolean("Is_WiFi_Connected_Via_Location_Priority", value).commit();
	}

	public static boolean get_Is_WiFi_Disabled_Via_Power_Saver(Context context) {
		return prefs(context).getBoolean("Is_WiFi_Disabled_Via_Power_Saver", false);
	}

	public static void set_Is_WiFi_Disabled_Via_Power_Saver(Context context, boolean value) {
		prefs(context).edit().putBoolean("Is_WiFi_Disabled_Via_Power_Saver", value).commit();
	}

	public static String get_Public_IP(Context context) {
		return prefs(context).getString("Public_IP", "---");
	}

	public static void set_Public_IP(Context context, String value) {
		prefs(context).edit().putString("Public_IP", value).commit();
	}

	public static String get_Private_IP(Context context) {
		return prefs(context).getString("Private_IP", "---");
	}

	public static void set_Private_IP(Context context, String value) {
		prefs(context).edit().putString("Private_IP", value).commit();
	}

	public static String get_Mobile_Public_IP(Context context) {
		return prefs(context).getString("Mobile_Public_IP", "---");
	}

	public static void set_Mobile_Public_IP(Context context, String value) {
		prefs(context).edit().putString("Mobile_Public_IP", value).commit();
	}

	public static String get_Mobile_Private_IP(Context context) {
		return prefs(context).getString("Mobile_Private_IP", "---");
	}

	public static void set_Mobile_Private_IP(Context context, String value) {
		prefs(context).edit().putString("Mobile_Private_IP", value).commit();
	}

	public static boolean get_Is_Widget_IPAddress_blank(Context context) {
		return prefs(context).getBoolean("Is_Widget_IPAddress_blank", false);
	}

	public static void set_Is_Widget_IPAddress_blank(Context context, boolean value) {
		prefs(context).edit().putBoolean("Is_Widget_IPAddress_blank", value).commit();
	}

	public static String get_Download_Speed(Context context) {
		return prefs(context).getString("Download_Speed", "0");
	}

	public static void set_Download_Speed(Context context, String value) {
		prefs(context).edit().putString("Download_Speed", value).commit();
	}

	public static String get_Upload_Speed(Context context) {
		return prefs(context).getString("Upload_Speed", "0");
	}

	public static void set_Upload_Speed(Context context, String value) {
		prefs(context).edit().putString("Upload_Speed", value).commit();
	}

	public static String get_Mobile_Data_Download_Speed(Context context) {
		return prefs(context).getString("Mobile_Data_Download_Speed", "0");
	}

	public static void set_Mobile_Data_Download_Speed(Context context, String value) {
		prefs(context).edit().putString("Mobile_Data_Download_Speed", value).commit();
	}

	public static String get_Mobile_Data_Upload_Speed(Context context) {
		return prefs(context).getString("Mobile_Data_Upload_Speed", "0");
	}

	public static void set_Mobile_Data_Upload_Speed(Context context, String value) {
		prefs(context).edit().putString("Mobile_Data_Upload_Speed", value).commit();
	}

	public static String get_Display_Speed_Unit(Context context) {
		return prefs(context).getString("Display_Speed_Unit", "kbps");
	}

	public static void set_Display_Speed_Unit(Context context, String value) {
		prefs(context).edit().putString("Display_Speed_Unit", value).commit();
	}

	public static boolean get_Is_CheckSpeed_Selected(Context context) {
		return prefs(context).getBoolean("Is_CheckSpeed_Selected", true);
	}

	public static void set_Is_CheckSpeed_Selected(Context context, boolean value) {
		prefs(context).edit().putBoolean("Is_CheckSpeed_Selected", value).commit();
	}

	public static boolean get_Manage_Notifications(Context context) {
		return prefs(context).getBoolean("Manage_Notifications", true);
	}

	public static void set_Manage_Notifications(Context context, boolean value) {
		prefs(context).edit().putBoolean("Manage_Notifications", value).commit();
	}

	public static boolean get_WiFi_Priority_Notifications(Context context) {
		return prefs(context).getBoolean("WiFi_Priority_Notifications", true);
	}

	public static void set_WiFi_Priority_Notifications(Context context, boolean value) {
		prefs(context).edit().putBoolean("WiFi_Priority_Notifications", value).commit();
	}

	public static boolean get_WiFi_Scheduler_Notifications(Context context) {
		return prefs(context).getBoolean("WiFi_Scheduler_Notifications", true);
	}

	public static void set_WiFi_Scheduler_Notifications(Context context, boolean value) {
		prefs(context).edit().putBoolean("WiFi_Scheduler_Notifications", value).commit();
	}

	public static boolean get_Power_Saver_Notifications(Context context) {
		return prefs(context).getBoolean("Power_Saver_Notifications", true);
	}

	public static void set_Power_Saver_Notifications(Context context, boolean value) {
		prefs(context).edit().putBoolean("Power_Saver_Notifications", value).commit();
	}

	public static boolean get_Background_Prompts(Context context) {
		return prefs(context).getBoolean("Background_Prompts", true);
	}

	public static void set_Background_Prompts(Context context, boolean value) {
		prefs(context).edit().putBoolean("Background_Prompts", value).commit();
	}

	public static boolean get_Auto_Boosted_Background_Prompt(Context context) {
		return prefs(context).getBoolean("Auto_Boosted_Background_Prompt", true);
	}

	public static void set_Auto_Boosted_Background_Prompt(Context context, boolean value) {
		prefs(context).edit().putBoolean("Auto_Boosted_Background_Prompt", value).commit();
	}

	public static boolean get_WiFi_Scheduler_Background_Prompt(Context context) {
		return prefs(context).getBoolean("WiFi_Scheduler_Background_Prompt", true);
	}

	public static void set_WiFi_Scheduler_Background_Prompt(Context context, boolean value) {
		prefs(context).edit().putBoolean("WiFi_Scheduler_Background_Prompt", value).commit();
	}

	public static boolean get_Power_Saver_Background_Prompt(Context context) {
		return prefs(context).getBoolean("Power_Saver_Background_Prompt", true);
	}

	public static void set_Power_Saver_Background_Prompt(Context context, boolean value) {
		prefs(context).edit().putBoolean("Power_Saver_Background_Prompt", value).commit();
	}

	public static boolean get_Notification_Alert(Context context) {
		return prefs(context).getBoolean("Notification_Alert", true);
	}

	public static void set_Notification_Alert(Context context, boolean value) {
		prefs(context).edit().putBoolean("Notification_Alert", value).commit();
	}

	public static boolean get_Is_On_Going_Notification_Show(Context context) {
		return prefs(context).getBoolean("Is_On_Going_Notification_Show", false);
	}

	public static void set_Is_On_Going_Notification_Show(Context context, boolean value) {
		prefs(context).edit().putBoolean("Is_On_Going_Notification_Show", value).commit();
	}

	public static boolean get_Enable_Power_Saver(Context context) {
		return prefs(context).getBoolean("Enable_Power_Saver", false);
	}

	public static void set_Enable_Power_Saver(Context context, boolean value) {
		prefs(context).edit().putBoolean("Enable_Power_Saver", value).commit();
	}

	public static boolean get_Auto_Connect(Context context) {
		return prefs(context).getBoolean("Auto_Connect", false);
	}

	public static void set_Auto_Connect(Context context, boolean value) {
		prefs(context).edit().putBoolean("Auto_Connect", value).commit();
	}

	public static boolean get_Honour_Scheduler_Timing(Context context) {
		return prefs(context).getBoolean("Honour_Scheduler_Timing", false);
	}

	public static void set_Honour_Scheduler_Timing(Context context, boolean value) {
		prefs(context).edit().putBoolean("Honour_Scheduler_Timing", value).commit();
	}

	public static boolean get_Post_Connect(Context context) {
		return prefs(context).getBoolean("Post_Connect", false);
	}

	public static void set_Post_Connect(Context context, boolean value) {
		prefs(context).edit().putBoolean("Post_Connect", value).commit();
	}

	public static String get_Auto_Connected_WiFi_SSID(Context context) {
		return prefs(context).getString("Auto_Connected_WiFi_SSID", "---");
	}

	public static void set_Auto_Connected_WiFi_SSID(Context context, String value) {
		prefs(context).edit().putString("Auto_Connected_WiFi_SSID", value).commit();
	}

	public static boolean get_Is_Schedule_List(Context context) {
		return prefs(context).getBoolean("Is_Schedule_List", false);
	}

	public static void set_Is_Schedule_List(Context context, boolean value) {
		prefs(context).edit().putBoolean("Is_Schedule_List", value).commit();
	}

	// No stored flag: the scheduler runs while the database holds any schedule.
	public static boolean get_isSheduledData(Context context) {
		try {
			return !DbHandler.getInstanse(context).getAllScheduleData().isEmpty();
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean get_Is_WiFi_List_Dialog_Show_Again(Context context) {
		return prefs(context).getBoolean("Is_WiFi_List_Dialog_Show_Again", true);
	}

	public static void set_Is_WiFi_List_Dialog_Show_Again(Context context, boolean value) {
		prefs(context).edit().putBoolean("Is_WiFi_List_Dialog_Show_Again", value).commit();
	}

	public static int get_WiFi_List_Dialog_Counter(Context context) {
		return prefs(context).getInt("WiFi_List_Dialog_Counter", 0);
	}

	public static void set_WiFi_List_Dialog_Counter(Context context, int value) {
		prefs(context).edit().putInt("WiFi_List_Dialog_Counter", value).commit();
	}

	public static boolean get_Is_Checking_Connection(Context context) {
		return prefs(context).getBoolean("Is_Checking_Connection", false);
	}

	public static void set_Is_Checking_Connection(Context context, boolean value) {
		prefs(context).edit().putBoolean("Is_Checking_Connection", value).commit();
	}

	public static boolean get_Is_Show_Plugin_Dialog(Context context) {
		return prefs(context).getBoolean("Is_Show_Plugin_Dialog", false);
	}

	public static void set_Is_Show_Plugin_Dialog(Context context, boolean value) {
		prefs(context).edit().putBoolean("Is_Show_Plugin_Dialog", value).commit();
	}

	public static boolean get_Is_Plugin_Dialog_Show_Again(Context context) {
		return prefs(context).getBoolean("Is_Plugin_Dialog_Show_Again", true);
	}

	public static void set_Is_Plugin_Dialog_Show_Again(Context context, boolean value) {
		prefs(context).edit().putBoolean("Is_Plugin_Dialog_Show_Again", value).commit();
	}

	public static int get_Plugin_Dialog_Counter(Context context) {
		return prefs(context).getInt("Plugin_Dialog_Counter", 0);
	}

	public static void set_Plugin_Dialog_Counter(Context context, int value) {
		prefs(context).edit().putInt("Plugin_Dialog_Counter", value).commit();
	}

	public static String get_App_Price(Context context) {
		return prefs(context).getString("App_Price", "$0");
	}

	public static void set_App_Price(Context context, String value) {
		prefs(context).edit().putString("App_Price", value).commit();
	}

	public static void set_Is_Show_Welcome_Screen(Context context, boolean value) {
		prefs(context).edit().putBoolean("Is_Show_Welcome_Screen", value).commit();
	}

	public static boolean get_Is_MIPromptEnabled(Context context) {
		return prefs(context).getBoolean("MI_PromptEnabled", true);
	}

	public static void set_MI_PromptEnabled(Context context, boolean value) {
		prefs(context).edit().putBoolean("MI_PromptEnabled", value).commit();
	}
}
