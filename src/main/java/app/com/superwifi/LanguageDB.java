/*
 * Holds app-wide constants as public static fields: English text for labels, prompts and
 * notifications, two key names, and two arrays of drawable resource ids for loader frame
 * sequences. None of the fields is final, so assigning one changes the value every later reader in
 * the process sees.
 */
package app.com.superwifi;

public class LanguageDB {

	/**
	 * Key strings rather than display text; the second is the same key with a no-connection
	 * suffix.
	 */
	public static String WIDGET_ALL_FIELD_UPDATE="WIDGET_ALL_FIELD_UPDATE_KEY";
	public static String WIDGET_ALL_FIELD_UPDATE_WHEN_NO_CONNECTION="WIDGET_ALL_FIELD_UPDATE_WHEN_NO_CONNECTION_KEY";
	/**
	 * Suffixes for twelve-hour time display.
	 */
	public static String strAM="AM";
	public static String strPM="PM";
	public static String strPriorityOrder="Preferred Wifi";
	public static String strAutoBooster="Auto Booster";
	/**
	 * Display names for five WiFi security types, from WEP and open networks to mixed WPA/WPA2
	 * PSK.
	 */
	public static String strWEP="WEP";
	public static String strOpen="Open";
	public static String strWPAPSK="WPA PSK";
	public static String strWPA2PSK="WPA2 PSK";
	public static String strWPAWPA2PSK="WPA/WPA2 PSK";
	/**
	 * Four rating words, listed from lowest to highest.
	 */
	public static String strPoor="Poor";
	public static String strAverage="Average";
	public static String strGood="Good";
	public static String strExcellent="Excellent";
	/**
	 * Status words; strSpeedCheckCompleted shows the single word "Completed".
	 */
	public static String strConnected="Connected";
	public static String strActivated="Activated";
	public static String strDeactivated="Deactivated";
	public static String strAuthenticating="Authenticating";
	public static String strTestingPing="Testing Ping";
	public static String strSpeedCheckCompleted="Completed";
	/**
	 * Confirmation questions, each phrased to take a yes or no answer.
	 */
	public static String strSavePrompt="This priority already exists do you want to replace it?";
	public static String strDeletePrompt="Do you want to delete?";
	public static String strWiFiEnablePrompt="Do you want to switch on the WiFi?";
	/**
	 * Validation messages for the location entry.
	 */
	public static String strEnterLocation="Please enter your location";
	public static String strSavePriorityWiFi="To set Location you must have at least 1 WiFi in Priority WiFi list.";
	public static String strAutoBoosterAddLocation="Locations keep a priority order. Switch to Priority Order mode to add a location.";
	public static String strEnterValidLocation="Please enter valid Location.";
	
	/**
	 * Validation messages for the schedule form: name, on time, off time, distinct times, repeat
	 * days and duplicate names.
	 */
	public static String strEnterScheduleName="Please enter Schedule's name.";
	public static String strEnterValidScheduleName="Please enter valid schedule's name.";
	public static String strEnterOnTime="Please enter the switch on time.";
	public static String strEnterOffTime="Please enter the switch off time.";
	public static String strEnterDifferentOnOffTime="Please change either the switch on time or switch off time.";
	
	public static String strSelectRepeatDays="Please select repeat Schedule.";
	public static String strScheduleNameExists="Schedule name already exists.";
	
	/**
	 * Titles for the four usage periods, from the last hour to the month.
	 */
	public static String strLastHourUsage="Last Hour Usage";
	public static String strTodayUsage="Today's Usage";
	public static String strWeeklyUsage="Weekly Usage";
	public static String strMonthlyUsage="Monthly Usage";
	
	
	public static String strOpenNetAvailable="Open WiFi network is available";
	public static String strWiFiEnableNotification="As Scheduled WiFi Switched On!";
	public static String strWiFiDisableNotification="As Scheduled WiFi Switched Off!";
	
	/**
	 * Messages for a failed open network search, no connectivity, and the SD card needed for the
	 * upload speed test.
	 */
	public static String strSearchOpenNet="Open Net not found. Search again?";
	public static String strNoNetworkConnection="No Network Connection.";
	public static String strSDRequirement="SD Card required to check upload speed.";
	
	public static String strClearHistoryPrompt="Do you want to clear history?";
	
	public static String strReady="Ready";
	
	
	/**
	 * Same text as strWiFiEnableNotification and strWiFiDisableNotification, held in separate
	 * fields.
	 */
	public static String strWiFiSchedulerOnNotification="As Scheduled WiFi Switched On!";
	public static String strWiFiSchedulerOffNotification="As Scheduled WiFi Switched Off!";
	public static String strPowerSaverNotification="No WiFi in use, WiFi switched OFF to save battery.";
	/**
	 * Ends without a space or a network name.
	 */
	public static String strAutoConnectNotification="Auto Connected with";
	/**
	 * strSavePriority is for a new entry and strUpdatePriority for a replaced one.
	 */
	public static String strSavePriority="Priority Saved";
	public static String strUpdatePriority="New Priority Saved";
	
	/**
	 * 33 frame ids in order, so index i holds loader_(i+1); for example, index 0 is loader_1 and
	 * index 32 is loader_33.
	 */
	public static int loaderImageIds[]={ R.drawable.loader_1,R.drawable.loader_2,R.drawable.loader_3,R.drawable.loader_4,
			R.drawable.loader_5,R.drawable.loader_6,R.drawable.loader_7,R.drawable.loader_8,R.drawable.loader_9,R.drawable.loader_10,
			R.drawable.loader_11,R.drawable.loader_12,R.drawable.loader_13,R.drawable.loader_14,R.drawable.loader_15,R.drawable.loader_16,
			R.drawable.loader_17,R.drawable.loader_18,R.drawable.loader_19,R.drawable.loader_20,R.drawable.loader_21,R.drawable.loader_22,
			R.drawable.loader_23,R.drawable.loader_24,R.drawable.loader_25,R.drawable.loader_26,R.drawable.loader_27,R.drawable.loader_28,
			R.drawable.loader_29,R.drawable.loader_30,R.drawable.loader_31,R.drawable.loader_32, R.drawable.loader_33	};

	/**
	 * 13 frame ids in order, so index i holds loaderprompt_(i+1) and the last valid index is 12.
	 */
	public static int loaderPromptImagesIds[]={ R.drawable.loaderprompt_1,R.drawable.loaderprompt_2,R.drawable.loaderprompt_3,R.drawable.loaderprompt_4,
		R.drawable.loaderprompt_5,R.drawable.loaderprompt_6,R.drawable.loaderprompt_7,R.drawable.loaderprompt_8,R.drawable.loaderprompt_9,R.drawable.loaderprompt_10,
		R.drawable.loaderprompt_11,R.drawable.loaderprompt_12,R.drawable.loaderprompt_13	};
	
}
