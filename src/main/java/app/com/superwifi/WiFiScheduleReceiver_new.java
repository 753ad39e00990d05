/*
 * Turns WiFi on and off by schedules kept in the app's database, and keeps the pending switch-off
 * time in shared preferences between calls. onReceiveNotif first runs getOnTimeData. When an
 * enabled schedule starts at the current hour, minute and weekday, that method stores the
 * schedule's off time as pending and turns WiFi on, with an optional prompt and notification. When
 * WiFi then reports enabled, getOffTimeData loads the pending time and moves it past today's
 * schedules that overlap or adjoin it or run past midnight. It turns WiFi off only when a schedule
 * ending now matches the pending time.
 */
package app.com.superwifi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

import java.util.Calendar;
import java.util.List;

import mig.DbHandler.DbHandler;
import mig.DbHandler.WiFiSchedulerAttribute;

/**
 * Holds the context and WifiManager from its caller, plus working fields that both methods
 * overwrite on each run. The notification flag, power manager and wake lock keep their values
 * between calls on one instance.
 */
public class WiFiScheduleReceiver_new {
	/**
	 * Used for preferences, the database handle, string resources, system services and starting
	 * the prompt activity.
	 */
	Context context ;
	/**
	 * Name of the preferences file that holds the pending off time. It is opened with mode 0,
	 * which is Context.MODE_PRIVATE.
	 */
	public static final String PREFERENCE_NAME = "WIFI_OFF_TIME";
	/**
	 * The hour and minute stored under this key and the next are reset to 0 after a switch-off.
	 * Since 0:00 is also a real time, the stored status, not these numbers, tells whether a
	 * pending schedule exists.
	 */
	public static final String WIFI_OFF_TIME_HOUR = "OFF_TIME_HOUR";
	public static final String WIFI_OFF_TIME_MIN = "OFF_TIME_MIN";
	/**
	 * Name of the schedule whose off time is pending. getOffTimeData passes nothing by name, but
	 * the name is replaced each time the pending time moves.
	 */
	public static final String WIFI_CURRENT_SCHEDULE_NAME = "CURRENT_SCHEDULE_NAME";
	/**
	 * Stored status text of the pending schedule. It is compared with "true" and "false" ignoring
	 * case, and is cleared to null after a switch-off.
	 */
	public static final String WIFI_CURRENT_SCHEDULE_STATUS = "CURRENT_SCHEDULE_STATUS";
	/**
	 * getOnTimeData writes false under this key each time it stores a starting schedule.
	 */
	public static final String NEXT_DAY_WIFI_OFF_TIME = "NEXT_DAY_WIFI_OFF_TIME_KEY";
	/**
	 * Supplied by the caller and used both to read the radio state and to switch it.
	 */
	private WifiManager wifiManager;
	/**
	 * Fetched again at the start of each method through DbHandler.getInstanse.
	 */
	private DbHandler sqLiteDB;
	/**
	 * Taken afresh at the start of each method. Every hour, minute and weekday used in that call
	 * comes from this one snapshot, so the queries and the later comparisons agree even if the
	 * minute rolls over meanwhile.
	 */
	private Calendar calendar;
	/**
	 * Pending off time. getOnTimeData sets it from the starting schedule, and getOffTimeData
	 * reloads it from preferences and moves it as schedules are adopted. Each adoption also writes
	 * the new value to preferences at once.
	 */
	private int end_time_hour = 0;
	private int end_time_min = 0;
	/**
	 * Status text of the pending schedule. After getOffTimeData reloads it, null means nothing was
	 * stored. Its value decides whether a later schedule that leaves a gap is adopted.
	 */
	private String current_schedule_status = null;
	/**
	 * Name carried along with the pending off time and written to preferences with it.
	 */
	private String current_schedule_name = null;
	/**
	 * Weekday digits of the starting schedule. contains and indexOf look them up as single
	 * characters, matching Calendar.DAY_OF_WEEK values 1 (Sunday) to 7 (Saturday).
	 */
	private String actual_repeat_day = null;
	/**
	 * Set by the first pass of getOffTimeData when any schedule of today ends earlier on the clock
	 * than it starts. It gates the third pass.
	 */
	private boolean isNextDaySchedule = false;
	/**
	 * Set when a scheduled start finds WiFi off, and reset once the on notification step has run.
	 * Because it is a field, a value left set carries into a later call on the same instance.
	 */
	private boolean isWiFiSchedulerOnNotification;
	/**
	 * Created on first use and reused afterwards. It is acquired and released at once, so it holds
	 * nothing between steps.
	 */
	private PowerManager.WakeLock wakeLock;
	/**
	 * Looked up lazily from the context the first time a prompt is needed.
	 */
	private PowerManager powerManager;

	/**
	 * Only stores its arguments; the database, clock and preferences are read later, when
	 * onReceiveNotif runs.
	 */
	public WiFiScheduleReceiver_new(Context context , WifiManager wifiManager) {
		this.context = context;
		System.out.println("wifi scheduler called on receive ");
		this.wifiManager = wifiManager;
	}
	
	/**
	 * Each call passes the current hour, minute and weekday to the database, so what happens
	 * depends on the moment it is called. The on step always runs before the off step, so a
	 * schedule starting now is already in preferences when the off step reads them.
	 */
	public void onReceiveNotif()
	{
	// The on check runs every time, so a schedule that starts with WiFi already on still stores
	// its off time; the off-time logic then runs in the same call while WiFi is on.
	getOnTimeData();

	/*
	 * Case 2 - Check of Wifi is on
	 */
	if (wifiManager.isWifiEnabled()) {
	// When WiFi reports off, nothing is switched off and the pending-time bookkeeping in
	// preferences is left as getOnTimeData left it.
	getOffTimeData();
	}
	}

	/**
	 * This method will fetch changing in state of WiFi (On / Off) based on
	 * Wifi Scheduler and gets data of next WiFi Off Time for next Scheduler
	 * Based on it.
	 */
	private void getOnTimeData() {
	// The message and the one after the lookup go to standard output, not to the app's log table.
	System.out.println("getOnTimeData called ");	
	// The handle is re-fetched on every call instead of being kept from the constructor.
	sqLiteDB = DbHandler.getInstanse(context);
	// Hour of day is the 24-hour value 0 to 23, and day of week runs from 1 for Sunday to 7 for
	// Saturday. The weekday goes to the database as a one-character string.
	calendar = Calendar.getInstance();
	// An exception stops the rest of the method after printing its trace. Steps already done, such
	// as a committed preference write or a WiFi switch, are not undone.
	try {
	
	/*
	 * This method will return schedule data of current time
	 */
	WiFiSchedulerAttribute attribute = sqLiteDB.getOnScheduleData(
			calendar.get(Calendar.HOUR_OF_DAY),
			calendar.get(Calendar.MINUTE),
			calendar.get(Calendar.DAY_OF_WEEK) + "");
	// Logs the looked-up schedule, or null when none starts now.
	System.out.println("getOnTimeData called "+attribute);
	// Everything below, the WiFi switch included, runs only for a schedule found starting now
	// whose status reads "true" in any letter case. With no match this method changes nothing.
	if (attribute != null
			&& attribute.schedule_status.equalsIgnoreCase("true")) {
		// These values become the pending off time, replacing whatever an earlier schedule left in
		// preferences.
		end_time_hour = attribute.off_time_hour;
		end_time_min = attribute.off_time_minute;
		current_schedule_name = attribute.schedule_name;
		current_schedule_status = attribute.schedule_status;
		actual_repeat_day = attribute.actual_repeat_day;
		// Collects the weekday string with the following day added. It stays empty when nothing
		// needs adding.
		String temp = "";
		// Extends the schedule's weekdays with the day after today, when today is listed and
		// tomorrow is not.
		if (actual_repeat_day != null && actual_repeat_day != "") {
		// Today's weekday, 1 to 7, taken from the same snapshot used for the lookup.
		int day = calendar.get(Calendar.DAY_OF_WEEK);
		
			// Example: the repeat days are "246" and today is 4. Then idx is 1, nextday is 5, and
			// "5" is missing, so temp becomes "24" + "5" + "6" = "2456".
			if (actual_repeat_day.contains(day + "")) {
			
				int idx = actual_repeat_day.indexOf(day + "");
				// Weekday numbers wrap, so Saturday (7) is followed by Sunday (1).
				int nextday = day + 1;
				if (nextday > 7) {
					nextday = 1;
				}
				// When tomorrow is already listed, temp stays empty and the database is not
				// touched.
				if (!actual_repeat_day.contains(nextday + "")) {
					// The next day is inserted just after today's digit. Example: with "357" and
					// today 7, idx is 2 and nextday is 1, so temp is "3571"; idx + 1 equals the
					// length, so no suffix is added.
					temp += actual_repeat_day.substring(0, idx + 1) + nextday;
					// The suffix is copied only when today's digit was not the last character, so
					// the rest of the list keeps its order after the new digit.
					if (idx + 1 < actual_repeat_day.length())
						temp += actual_repeat_day
								.substring(idx + 1, actual_repeat_day.length());
				}
		}

	}

	// Writes the extended weekday string under the schedule's name. It is skipped when nothing was
	// appended, because temp still holds the literal it started with.
	if (temp != null && temp != "") {
		sqLiteDB.upDateRepeatDay(current_schedule_name, temp);
	}
	// getOffTimeData reads these values back as the pending off time, later in this same call when
	// WiFi reports enabled, or in a later call.
	SharedPreferences nextPref = context.getSharedPreferences(
			PREFERENCE_NAME, 0);
	SharedPreferences.Editor nextDayWiFiOffEditor = nextPref.edit();
	// Overwrites any pending off time from an earlier schedule; a start always takes over the
	// pending slot.
	nextDayWiFiOffEditor.putInt(WIFI_OFF_TIME_HOUR, end_time_hour);
	nextDayWiFiOffEditor.putInt(WIFI_OFF_TIME_MIN, end_time_min);
	nextDayWiFiOffEditor.putString(WIFI_CURRENT_SCHEDULE_NAME,
			current_schedule_name);
	nextDayWiFiOffEditor.putString(WIFI_CURRENT_SCHEDULE_STATUS,
			current_schedule_status);
	nextDayWiFiOffEditor.putBoolean(NEXT_DAY_WIFI_OFF_TIME, false);
	// commit writes the values before returning.
	nextDayWiFiOffEditor.commit();
		// The on notification depends on this state as read before the switch below.
		System.out.println("getOnTimeData called wifiManager.isWifiEnabled() = "+wifiManager.isWifiEnabled());
	
		// Only a start that finds WiFi off sets the flag that drives the notification after the
		// switch.
		if (!wifiManager.isWifiEnabled()) {
			// Records that WiFi was off when the schedule started, which is the only case that
			// leads to the on notification below.
			isWiFiSchedulerOnNotification = true;

			// The prompt needs both the general background-prompt setting and the scheduler's own
			// prompt setting.
			if(SharedData.get_Background_Prompts(context) && SharedData.get_WiFi_Scheduler_Background_Prompt(context)){
				// The prompt activity is started only when AutoBooster reports the app in the
				// background.
				if (AutoBooster.isApplicationInBackground(context)) {
					if(powerManager == null)
						powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
					// FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on when acquired.
					if(wakeLock == null)
						wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
					// Released straight after acquiring, so the screen is woken without the lock
					// being held while the activity starts.
					wakeLock.acquire();
					wakeLock.release();
					// SchedularPrompt reads this extra to tell the on prompt ("wifi_scheduler_on")
					// from the off prompt ("wifi_scheduler_off").
					Intent intent = new Intent(context,SchedularPrompt.class);
					intent.putExtra("background_prompt_title", "wifi_scheduler_on");
					// FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a context
					// that is not an Activity. The other two flags allow a separate task and keep
					// it out of the recent-apps list.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_MULTIPLE_TASK
							| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					context.startActivity(intent);
				}
			}
		}
		
	// Requested for every enabled schedule that matches now, even when WiFi is already on. The log
	// row below is likewise written in both cases.
	wifiManager.setWifiEnabled(true);

	// Records the scheduled switch in the app's log table, using the localized ON string.
	sqLiteDB.insertLogDatail("", "As Scheduled WiFi Switched", "", "", "", "", "","","","",context
			.getResources().getString(R.string.strON), "", "",
			System.currentTimeMillis());

	// When WiFi was already on at the start, the flag is false and no on notification is shown.
	if(isWiFiSchedulerOnNotification)
	{
		// WIFI_STATE_ENABLING counts too, because setWifiEnabled returns before the radio is
		// up. If neither state holds, the flag stays set on this instance.
		if (wifiManager.isWifiEnabled()
				|| wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
			// Shown only if both the general notification setting and the scheduler notification
			// setting are on. The flag is still cleared when they are off.
			if(SharedData.get_Manage_Notifications(context)&&SharedData.get_WiFi_Scheduler_Notifications(context)){
				CustomNotification customNotification ;
				customNotification = new CustomNotification(context);

				// Notification id 4 is used for the on event; the off event uses 5.
				customNotification
						.createCustomNotification(4, context.getResources().getString(R.string.strWiFiScheduler),LanguageDB.strWiFiSchedulerOnNotification,
								System.currentTimeMillis());
			}
			// Cleared once the check passes, so the next scheduled start decides afresh.
			isWiFiSchedulerOnNotification = false;
		}
	}
	}
		} catch (Exception e) {
			// Failures in the lookup, preference or WiFi calls end up here and are only printed.
			e.printStackTrace();
		}

	}

	
	/**
	 * This method will fetch changing in state of WiFi (On / Off) based on
	 * Wifi Scheduler and gets data of next WiFi Off Time for next Scheduler
	 * Based on it.
	 */
	private void getOffTimeData()
	{
	
	// Fetched again here because this method can change the stored state without getOnTimeData
	// having found a match.
	sqLiteDB = DbHandler.getInstanse(context);
	// A fresh snapshot. The third pass compares schedule on times with this hour and minute.
	calendar = Calendar.getInstance();
	// Loads the pending off time that getOnTimeData, or an earlier run of this method, stored. An
	// empty file gives 0:00 with a null name and status.
	SharedPreferences nextPref = context.getSharedPreferences(
			PREFERENCE_NAME, 0);
	end_time_hour = nextPref.getInt(WIFI_OFF_TIME_HOUR, 0);
	end_time_min = nextPref.getInt(WIFI_OFF_TIME_MIN, 0);
	// The name and status read as null when nothing was stored or after the clearing done at
	// switch-off.
	current_schedule_name = nextPref.getString(WIFI_CURRENT_SCHEDULE_NAME,
			null);
	current_schedule_status = nextPref.getString(WIFI_CURRENT_SCHEDULE_STATUS,
			null);

	// Reset on every call so that a past-midnight schedule seen in an earlier call does not
	// trigger the third pass now.
	isNextDaySchedule = false;
	// An exception stops the passes after printing its trace. Preference writes committed by
	// earlier adoptions stay in place.
	try {
	
	/*
	 * This method will return schedule data of current time
	 */
	WiFiSchedulerAttribute attribute = sqLiteDB.getOffScheduleData(
			calendar.get(Calendar.HOUR_OF_DAY),
			calendar.get(Calendar.MINUTE),
			calendar.get(Calendar.DAY_OF_WEEK) + "");
	// All the work below runs only when a schedule with status "true" ends at the current hour and
	// minute. At any other minute the stored pending time is left unchanged.
	if (attribute != null
			&& attribute.schedule_status.equalsIgnoreCase("true")) {
	// With no pending schedule stored, the one ending now is taken as the pending one.
	if (current_schedule_status == null) {
		// The pending status is now non-null, since it takes the matched schedule's status, which
		// just passed the "true" test.
		end_time_hour = attribute.off_time_hour;
		end_time_min = attribute.off_time_minute;
		current_schedule_name = attribute.schedule_name;
		current_schedule_status = attribute.schedule_status;
	}

	/*
	 * This method will return schedules to set the next WiFi Off Time
	 */
	List<WiFiSchedulerAttribute> schedulelist = sqLiteDB
			.getAllScheduleDataByDay(calendar.get(Calendar.DAY_OF_WEEK)
					+ "");

	/*
	 * Check if here the schedule is of next time, like turn on before mid
	 * night and off at morning
	 */
	if (schedulelist != null) {
		// First pass: marks whether any of today's schedules, enabled or not, ends earlier on the
		// clock than it starts.
		for (int i = 0; i < schedulelist.size(); i++) {
			WiFiSchedulerAttribute nextAttr = schedulelist.get(i);
			// Example: 23:50 to 23:10 shares one hour, and minute 10 is before 50, so it counts.
			// 22:00 to 06:00 counts through the hour test below. A schedule whose on and off times
			// are equal does not count.
			if (nextAttr.off_time_hour == nextAttr.on_time_hour) {
				if (nextAttr.off_time_minute < nextAttr.on_time_minute) {
					isNextDaySchedule = true;
				}
			} else if (nextAttr.off_time_hour < nextAttr.on_time_hour) {
				isNextDaySchedule = true;
			}
		}
	}

	// Second pass, over schedules that end later on the clock than they start. A schedule whose
	// off time is later than the pending one is adopted if it starts at or before the pending time
	// and is enabled. If it starts after the pending time, it is adopted only when the pending
	// status is "false". Each adoption moves end_time and rewrites preferences, so later list
	// entries compare against the moved value, and the list order decides which schedules chain.
	if (schedulelist != null) {
		for (int i = 0; i < schedulelist.size(); i++) {
			WiFiSchedulerAttribute nextAttr = schedulelist.get(i);
			// Schedules whose on and off times fall in the same hour, with the off minute later.
			if (nextAttr.off_time_hour == nextAttr.on_time_hour) {
				if (nextAttr.off_time_minute > nextAttr.on_time_minute) {
					// Off hour equal to the pending hour; the minute decides below.
					if (nextAttr.off_time_hour == end_time_hour) {
						// A schedule ending exactly at the pending time and enabled takes over the
						// pending record as is. Only the stored name and status change.
						if (nextAttr.off_time_minute == end_time_min
								&& nextAttr.schedule_status.equalsIgnoreCase("true")) {
							end_time_hour = nextAttr.off_time_hour;
							end_time_min = nextAttr.off_time_minute;
							current_schedule_name = nextAttr.schedule_name;
							current_schedule_status = nextAttr.schedule_status;
							SharedPreferences.Editor nextDayWiFiOffEditor = nextPref
									.edit();
							nextDayWiFiOffEditor.putInt(
									WIFI_OFF_TIME_HOUR, end_time_hour);
							nextDayWiFiOffEditor.putInt(
									WIFI_OFF_TIME_MIN, end_time_min);
							nextDayWiFiOffEditor.putString(
									WIFI_CURRENT_SCHEDULE_NAME,
									current_schedule_name);
							nextDayWiFiOffEditor.putString(
									WIFI_CURRENT_SCHEDULE_STATUS,
									current_schedule_status);
							nextDayWiFiOffEditor.commit();
						} else if (nextAttr.off_time_minute >= end_time_min) {
							// The off minute is later than, or equal with a non-"true" status to,
							// the pending one. An on time in the pending hour is checked by
							// minute.
							if (nextAttr.on_time_hour == end_time_hour) {
								// Starting at or before the pending minute means the schedule
								// overlaps or adjoins the pending one. Example: pending 10:30 and
								// schedule 10:20 to 10:50, so the pending time becomes 10:50.
								if (nextAttr.on_time_minute <= end_time_min) {
									if (nextAttr.schedule_status
											.equalsIgnoreCase("true")) {
										end_time_hour = nextAttr.off_time_hour;
										end_time_min = nextAttr.off_time_minute;
										current_schedule_name = nextAttr.schedule_name;
										current_schedule_status = nextAttr.schedule_status;
										SharedPreferences.Editor nextDayWiFiOffEditor = nextPref
												.edit();
										nextDayWiFiOffEditor.putInt(
												WIFI_OFF_TIME_HOUR,
												end_time_hour);
										nextDayWiFiOffEditor.putInt(
												WIFI_OFF_TIME_MIN,
												end_time_min);
										nextDayWiFiOffEditor.putString(
												WIFI_CURRENT_SCHEDULE_NAME,
												current_schedule_name);
										nextDayWiFiOffEditor
												.putString(
														WIFI_CURRENT_SCHEDULE_STATUS,
														current_schedule_status);
										nextDayWiFiOffEditor.commit();
									}
								} else if (nextAttr.on_time_minute > end_time_min) {
									// The schedule starts after the pending time, leaving a gap.
									// With a "true" pending status nothing changes; with "false"
									// the schedule replaces the pending one.
									if (current_schedule_status
											.equalsIgnoreCase("true")) {

									} else if (current_schedule_status
											.equalsIgnoreCase("false")) {
										end_time_hour = nextAttr.off_time_hour;
										end_time_min = nextAttr.off_time_minute;
										current_schedule_name = nextAttr.schedule_name;
										current_schedule_status = nextAttr.schedule_status;
										SharedPreferences.Editor nextDayWiFiOffEditor = nextPref
												.edit();
										nextDayWiFiOffEditor.putInt(
												WIFI_OFF_TIME_HOUR,
												end_time_hour);
										nextDayWiFiOffEditor.putInt(
												WIFI_OFF_TIME_MIN,
												end_time_min);
										nextDayWiFiOffEditor.putString(
												WIFI_CURRENT_SCHEDULE_NAME,
												current_schedule_name);
										nextDayWiFiOffEditor
												.putString(
														WIFI_CURRENT_SCHEDULE_STATUS,
														current_schedule_status);
										nextDayWiFiOffEditor.commit();
									}
								}

							} else if (nextAttr.on_time_hour < end_time_hour) {
								// An on hour before the pending hour, with an enabled schedule,
								// also means the schedule is already running when the pending time
								// comes.
								if (nextAttr.schedule_status
										.equalsIgnoreCase("true")) {
									end_time_hour = nextAttr.off_time_hour;
									end_time_min = nextAttr.off_time_minute;
									current_schedule_name = nextAttr.schedule_name;
									current_schedule_status = nextAttr.schedule_status;
									SharedPreferences.Editor nextDayWiFiOffEditor = nextPref
											.edit();
									nextDayWiFiOffEditor.putInt(
											WIFI_OFF_TIME_HOUR, end_time_hour);
									nextDayWiFiOffEditor.putInt(
											WIFI_OFF_TIME_MIN, end_time_min);
									nextDayWiFiOffEditor.putString(
											WIFI_CURRENT_SCHEDULE_NAME,
											current_schedule_name);
									nextDayWiFiOffEditor
											.putString(
													WIFI_CURRENT_SCHEDULE_STATUS,
													current_schedule_status);
									nextDayWiFiOffEditor.commit();
								}
							}
						}
					} else if (nextAttr.off_time_hour > end_time_hour) {
						// The schedule ends in a later hour than the pending time; its on time
						// decides, with the same rules as above.
						if (nextAttr.on_time_hour == end_time_hour) {
							// Example: pending 10:30 and schedule 10:15 to 10:55 in the same hour
							// as the pending time: 15 <= 30, so the pending time becomes 10:55.
							if (nextAttr.on_time_minute <= end_time_min) {
								if (nextAttr.schedule_status
										.equalsIgnoreCase("true")) {
									end_time_hour = nextAttr.off_time_hour;
									end_time_min = nextAttr.off_time_minute;
									current_schedule_name = nextAttr.schedule_name;
									current_schedule_status = nextAttr.schedule_status;
									SharedPreferences.Editor nextDayWiFiOffEditor = nextPref
											.edit();
									nextDayWiFiOffEditor.putInt(
											WIFI_OFF_TIME_HOUR, end_time_hour);
									nextDayWiFiOffEditor.putInt(
											WIFI_OFF_TIME_MIN, end_time_min);
									nextDayWiFiOffEditor.putString(
											WIFI_CURRENT_SCHEDULE_NAME,
											current_schedule_name);
									nextDayWiFiOffEditor
											.putString(
													WIFI_CURRENT_SCHEDULE_STATUS,
													current_schedule_status);
									nextDayWiFiOffEditor.commit();
								}
							} else if (nextAttr.on_time_minute > end_time_min) {
								// A start after the pending minute leaves a gap, so it is adopted
								// only when the pending status is "false".
								if (current_schedule_status
										.equalsIgnoreCase("true")) {

								} else if (current_schedule_status
										.equalsIgnoreCase("false")) {
									end_time_hour = nextAttr.off_time_hour;
									end_time_min = nextAttr.off_time_minute;
									current_schedule_name = nextAttr.schedule_name;
									current_schedule_status = nextAttr.schedule_status;
									SharedPreferences.Editor nextDayWiFiOffEditor = nextPref
											.edit();
									nextDayWiFiOffEditor.putInt(
											WIFI_OFF_TIME_HOUR, end_time_hour);
									nextDayWiFiOffEditor.putInt(
											WIFI_OFF_TIME_MIN, end_time_min);
									nextDayWiFiOffEditor.putString(
											WIFI_CURRENT_SCHEDULE_NAME,
											current_schedule_name);
									nextDayWiFiOffEditor
											.putString(
													WIFI_CURRENT_SCHEDULE_STATUS,
													current_schedule_status);
									nextDayWiFiOffEditor.commit();
								}
							}
						} else if (nextAttr.on_time_hour < end_time_hour) {
							// Started in an earlier hour and ending later, so it covers the
							// pending time and is adopted when enabled.
							if (nextAttr.schedule_status
									.equalsIgnoreCase("true")) {
								end_time_hour = nextAttr.off_time_hour;
								end_time_min = nextAttr.off_time_minute;
								current_schedule_name = nextAttr.schedule_name;
								current_schedule_status = nextAttr.schedule_status;
								SharedPreferences.Editor nextDayWiFiOffEditor = nextPref
										.edit();
								nextDayWiFiOffEditor.putInt(
										WIFI_OFF_TIME_HOUR, end_time_hour);
								nextDayWiFiOffEditor.putInt(
										WIFI_OFF_TIME_MIN, end_time_min);
								nextDayWiFiOffEditor.putString(
										WIFI_CURRENT_SCHEDULE_NAME,
										current_schedule_name);
								nextDayWiFiOffEditor
										.putString(
												WIFI_CURRENT_SCHEDULE_STATUS,
												current_schedule_status);
								nextDayWiFiOffEditor.commit();
							}
						} else if (nextAttr.on_time_hour > end_time_hour) {
							// Starts in a later hour than the pending time. With a "true" pending
							// status this is ignored. Example: pending 10:30 and schedule 11:15 to
							// 12:00 changes nothing.
							if (current_schedule_status
									.equalsIgnoreCase("true")) {

							} else if (current_schedule_status
									.equalsIgnoreCase("false")) {
								end_time_hour = nextAttr.off_time_hour;
								end_time_min = nextAttr.off_time_minute;
								current_schedule_name = nextAttr.schedule_name;
								current_schedule_status = nextAttr.schedule_status;
								SharedPreferences.Editor nextDayWiFiOffEditor = nextPref
										.edit();
								nextDayWiFiOffEditor.putInt(
										WIFI_OFF_TIME_HOUR, end_time_hour);
								nextDayWiFiOffEditor.putInt(
										WIFI_OFF_TIME_MIN, end_time_min);
								nextDayWiFiOffEditor.putString(
										WIFI_CURRENT_SCHEDULE_NAME,
										current_schedule_name);
								nextDayWiFiOffEditor
										.putString(
												WIFI_CURRENT_SCHEDULE_STATUS,
												current_schedule_status);
								nextDayWiFiOffEditor.commit();
							}
						}
					}
				}
			} else if (nextAttr.off_time_hour > nextAttr.on_time_hour) {
				// Same rules for schedules that span more than one hour on the same day. Example:
				// pending 10:30 and schedule 10:00 to 12:00 enabled: the off hour 12 > 10, the on
				// hour equals 10 and 0 <= 30, so the pending time becomes 12:00.
				if (nextAttr.off_time_hour == end_time_hour) {
					// Ends exactly at the pending time and is enabled, so it just takes over the
					// name and status.
					if (nextAttr.off_time_minute == end_time_min
							&& nextAttr.schedule_status.equalsIgnoreCase("true")) {
						end_time_hour = nextAttr.off_time_hour;
						end_time_min = nextAttr.off_time_minute;
						current_schedule_name = nextAttr.schedule_name;
						current_schedule_status = nextAttr.schedule_status;
						SharedPreferences.Editor nextDayWiFiOffEditor = nextPref
								.edit();
						nextDayWiFiOffEditor.putInt(WIFI_OFF_TIME_HOUR,
								end_time_hour);
						nextDayWiFiOffEditor.putInt(WIFI_OFF_TIME_MIN,
								end_time_min);
						nextDayWiFiOffEditor.putString(
								WIFI_CURRENT_SCHEDULE_NAME,
								current_schedule_name);
						nextDayWiFiOffEditor.putString(
								WIFI_CURRENT_SCHEDULE_STATUS,
								current_schedule_status);
						nextDayWiFiOffEditor.commit();
					} else {
						// Strictly later than the pending minute here. An equal minute with a
						// non-"true" status falls through with no change.
						if (nextAttr.off_time_minute > end_time_min) {
							if (nextAttr.on_time_hour == end_time_hour) {
								// Starts in the pending hour at or before the pending minute, so
								// it overlaps and is adopted when enabled.
								if (nextAttr.on_time_minute <= end_time_min) {
									if (nextAttr.schedule_status
											.equalsIgnoreCase("true")) {
										end_time_hour = nextAttr.off_time_hour;
										end_time_min = nextAttr.off_time_minute;
										current_schedule_name = nextAttr.schedule_name;
										current_schedule_status = nextAttr.schedule_status;
										SharedPreferences.Editor nextDayWiFiOffEditor = nextPref
												.edit();
										nextDayWiFiOffEditor.putInt(
												WIFI_OFF_TIME_HOUR,
												end_time_hour);
										nextDayWiFiOffEditor.putInt(
												WIFI_OFF_TIME_MIN,
												end_time_min);
										nextDayWiFiOffEditor.putString(
												WIFI_CURRENT_SCHEDULE_NAME,
												current_schedule_name);
										nextDayWiFiOffEditor
												.putString(
														WIFI_CURRENT_SCHEDULE_STATUS,
														current_schedule_status);
										nextDayWiFiOffEditor.commit();
									}
								} else if (nextAttr.on_time_minute > end_time_min) {
									// The gap case again: adopted only when the pending status
									// reads "false".
									if (current_schedule_status
											.equalsIgnoreCase("true")) {

									} else if (current_schedule_status
											.equalsIgnoreCase("false")) {
										end_time_hour = nextAttr.off_time_hour;
										end_time_min = nextAttr.off_time_minute;
										current_schedule_name = nextAttr.schedule_name;
										current_schedule_status = nextAttr.schedule_status;
										SharedPreferences.Editor nextDayWiFiOffEditor = nextPref
												.edit();
										nextDayWiFiOffEditor.putInt(
												WIFI_OFF_TIME_HOUR,
												end_time_hour);
										nextDayWiFiOffEditor.putInt(
												WIFI_OFF_TIME_MIN,
												end_time_min);
										nextDayWiFiOffEditor.putString(
												WIFI_CURRENT_SCHEDULE_NAME,
												current_schedule_name);
										nextDayWiFiOffEditor
												.putString(
														WIFI_CURRENT_SCHEDULE_STATUS,
														current_schedule_status);
										nextDayWiFiOffEditor.commit();
									}
								}

							} else if (nextAttr.on_time_hour < end_time_hour) {
								// Started in an earlier hour, so it is running at the pending
								// time.
								if (nextAttr.schedule_status
										.equalsIgnoreCase("true")) {
									end_time_hour = nextAttr.off_time_hour;
									end_time_min = nextAttr.off_time_minute;
									current_schedule_name = nextAttr.schedule_name;
									current_schedule_status = nextAttr.schedule_status;
									SharedPreferences.Editor nextDayWiFiOffEditor = nextPref
											.edit();
									nextDayWiFiOffEditor.putInt(
											WIFI_OFF_TIME_HOUR, end_time_hour);
									nextDayWiFiOffEditor.putInt(
											WIFI_OFF_TIME_MIN, end_time_min);
									nextDayWiFiOffEditor.putString(
											WIFI_CURRENT_SCHEDULE_NAME,
											current_schedule_name);
									nextDayWiFiOffEditor
											.putString(
													WIFI_CURRENT_SCHEDULE_STATUS,
													current_schedule_status);
									nextDayWiFiOffEditor.commit();
								}
							}
						}
					}
				} else if (nextAttr.off_time_hour > end_time_hour) {
					// Ends in a later hour; its start relative to the pending time decides.
					if (nextAttr.on_time_hour == end_time_hour) {
						if (nextAttr.on_time_minute <= end_time_min) {
							if (nextAttr.schedule_status
									.equalsIgnoreCase("true")) {
								end_time_hour = nextAttr.off_time_hour;
								end_time_min = nextAttr.off_time_minute;
								current_schedule_name = nextAttr.schedule_name;
								current_schedule_status = nextAttr.schedule_status;
								SharedPreferences.Editor nextDayWiFiOffEditor = nextPref
										.edit();
								nextDayWiFiOffEditor.putInt(
										WIFI_OFF_TIME_HOUR, end_time_hour);
								nextDayWiFiOffEditor.putInt(
										WIFI_OFF_TIME_MIN, end_time_min);
								nextDayWiFiOffEditor.putString(
										WIFI_CURRENT_SCHEDULE_NAME,
										current_schedule_name);
								nextDayWiFiOffEditor
										.putString(
												WIFI_CURRENT_SCHEDULE_STATUS,
												current_schedule_status);
								nextDayWiFiOffEditor.commit();
							}
						} else if (nextAttr.on_time_minute > end_time_min) {
							// A start after the pending minute leaves a gap; a "true" pending
							// status keeps the current pending time.
							if (current_schedule_status
									.equalsIgnoreCase("true")) {

							} else if (current_schedule_status
									.equalsIgnoreCase("false")) {
								end_time_hour = nextAttr.off_time_hour;
								end_time_min = nextAttr.off_time_minute;
								current_schedule_name = nextAttr.schedule_name;
								current_schedule_status = nextAttr.schedule_status;
								SharedPreferences.Editor nextDayWiFiOffEditor = nextPref
										.edit();
								nextDayWiFiOffEditor.putInt(
										WIFI_OFF_TIME_HOUR, end_time_hour);
								nextDayWiFiOffEditor.putInt(
										WIFI_OFF_TIME_MIN, end_time_min);
								nextDayWiFiOffEditor.putString(
										WIFI_CURRENT_SCHEDULE_NAME,
										current_schedule_name);
								nextDayWiFiOffEditor
										.putString(
												WIFI_CURRENT_SCHEDULE_STATUS,
												current_schedule_status);
								nextDayWiFiOffEditor.commit();
							}
						}

					} else if (nextAttr.on_time_hour < end_time_hour) {
						// Example: pending 10:30 and schedule 9:00 to 11:00 enabled: the on hour 9
						// < 10, so the pending time becomes 11:00.
						if (nextAttr.schedule_status.equalsIgnoreCase("true")) {
							end_time_hour = nextAttr.off_time_hour;
							end_time_min = nextAttr.off_time_minute;
							current_schedule_name = nextAttr.schedule_name;
							current_schedule_status = nextAttr.schedule_status;
							SharedPreferences.Editor nextDayWiFiOffEditor = nextPref
									.edit();
							nextDayWiFiOffEditor.putInt(WIFI_OFF_TIME_HOUR,
									end_time_hour);
							nextDayWiFiOffEditor.putInt(WIFI_OFF_TIME_MIN,
									end_time_min);
							nextDayWiFiOffEditor.putString(
									WIFI_CURRENT_SCHEDULE_NAME,
									current_schedule_name);
							nextDayWiFiOffEditor.putString(
									WIFI_CURRENT_SCHEDULE_STATUS,
									current_schedule_status);
							nextDayWiFiOffEditor.commit();
						}
					} else if (nextAttr.on_time_hour > end_time_hour) {
						// Starts in a later hour than the pending time, so it is adopted only over
						// a "false" pending status.
						if (current_schedule_status.equalsIgnoreCase("true")) {

						} else if (current_schedule_status
								.equalsIgnoreCase("false")) {
							end_time_hour = nextAttr.off_time_hour;
							end_time_min = nextAttr.off_time_minute;
							current_schedule_name = nextAttr.schedule_name;
							current_schedule_status = nextAttr.schedule_status;
							SharedPreferences.Editor nextDayWiFiOffEditor = nextPref
									.edit();
							nextDayWiFiOffEditor.putInt(WIFI_OFF_TIME_HOUR,
									end_time_hour);
							nextDayWiFiOffEditor.putInt(WIFI_OFF_TIME_MIN,
									end_time_min);
							nextDayWiFiOffEditor.putString(
									WIFI_CURRENT_SCHEDULE_NAME,
									current_schedule_name);
							nextDayWiFiOffEditor.putString(
									WIFI_CURRENT_SCHEDULE_STATUS,
									current_schedule_status);
							nextDayWiFiOffEditor.commit();
						}
					}
				}
			}
		}
		// This second pass runs only when some schedule today wraps past midnight. For those, the
		// off time lies on the following day, so the decision rests on the on time.
		// Schedules whose status is not "true" are skipped in this pass.
		if (isNextDaySchedule) {
			// schedulelist is non-null here, because the flag can only be set inside the first
			// pass's null check.
			for (int i = 0; i < schedulelist.size(); i++) {
				WiFiSchedulerAttribute nextAttr = schedulelist.get(i);
				if (!nextAttr.schedule_status.equalsIgnoreCase("true"))
					continue;
				// On and off in the same hour with the off minute earlier: the schedule runs
				// through midnight and ends in that hour of the next day.
				if (nextAttr.off_time_hour == nextAttr.on_time_hour) {
					if (nextAttr.off_time_minute < nextAttr.on_time_minute) {
						// Starting exactly at the pending time means the past-midnight schedule
						// continues WiFi, so its next-day off time becomes pending.
						if (nextAttr.on_time_hour == end_time_hour) {
							if (nextAttr.on_time_minute == end_time_min) {
								end_time_hour = nextAttr.off_time_hour;
								end_time_min = nextAttr.off_time_minute;
								current_schedule_name = nextAttr.schedule_name;
								current_schedule_status = nextAttr.schedule_status;
								SharedPreferences.Editor nextDayWiFiOffEditor = nextPref
										.edit();
								nextDayWiFiOffEditor.putInt(
										WIFI_OFF_TIME_HOUR, end_time_hour);
								nextDayWiFiOffEditor.putInt(
										WIFI_OFF_TIME_MIN, end_time_min);
								nextDayWiFiOffEditor.putString(
										WIFI_CURRENT_SCHEDULE_NAME,
										current_schedule_name);
								nextDayWiFiOffEditor
										.putString(
												WIFI_CURRENT_SCHEDULE_STATUS,
												current_schedule_status);
								nextDayWiFiOffEditor.commit();
							} else if (nextAttr.on_time_minute < end_time_min) {

								// It starts before the pending time, so it is already on when the
								// pending time comes and takes over.
								end_time_hour = nextAttr.off_time_hour;
								end_time_min = nextAttr.off_time_minute;
								current_schedule_name = nextAttr.schedule_name;
								current_schedule_status = nextAttr.schedule_status;
								SharedPreferences.Editor nextDayWiFiOffEditor = nextPref
										.edit();
								nextDayWiFiOffEditor.putInt(
										WIFI_OFF_TIME_HOUR, end_time_hour);
								nextDayWiFiOffEditor.putInt(
										WIFI_OFF_TIME_MIN, end_time_min);
								nextDayWiFiOffEditor.putString(
										WIFI_CURRENT_SCHEDULE_NAME,
										current_schedule_name);
								nextDayWiFiOffEditor
										.putString(
												WIFI_CURRENT_SCHEDULE_STATUS,
												current_schedule_status);
								nextDayWiFiOffEditor.commit();
							} else if (nextAttr.on_time_minute > end_time_min) {
								// It starts after the pending time. It is adopted only if its
								// start is not later than the current clock, that is, only if it
								// has already begun.
								if (nextAttr.on_time_hour == calendar
										.get(Calendar.HOUR_OF_DAY)) {
									// Example: now is 23:40, pending 23:00, schedule 23:30 to
									// 23:10. 30 <= 40, so the pending time becomes 23:10.
									if (nextAttr.on_time_minute <= calendar
											.get(Calendar.MINUTE)) {
										end_time_hour = nextAttr.off_time_hour;
										end_time_min = nextAttr.off_time_minute;
										current_schedule_name = nextAttr.schedule_name;
										current_schedule_status = nextAttr.schedule_status;
										SharedPreferences.Editor nextDayWiFiOffEditor = nextPref
												.edit();
										nextDayWiFiOffEditor.putInt(
												WIFI_OFF_TIME_HOUR,
												end_time_hour);
										nextDayWiFiOffEditor.putInt(
												WIFI_OFF_TIME_MIN,
												end_time_min);
										nextDayWiFiOffEditor.putString(
												WIFI_CURRENT_SCHEDULE_NAME,
												current_schedule_name);
										nextDayWiFiOffEditor
												.putString(
														WIFI_CURRENT_SCHEDULE_STATUS,
														current_schedule_status);
										nextDayWiFiOffEditor.commit();
									}
								} else if (nextAttr.on_time_hour < calendar
										.get(Calendar.HOUR_OF_DAY)) {

									// Started in an earlier hour than now, so it is already
									// running and takes over.
									end_time_hour = nextAttr.off_time_hour;
									end_time_min = nextAttr.off_time_minute;
									current_schedule_name = nextAttr.schedule_name;
									current_schedule_status = nextAttr.schedule_status;
									SharedPreferences.Editor nextDayWiFiOffEditor = nextPref
											.edit();
									nextDayWiFiOffEditor.putInt(
											WIFI_OFF_TIME_HOUR, end_time_hour);
									nextDayWiFiOffEditor.putInt(
											WIFI_OFF_TIME_MIN, end_time_min);
									nextDayWiFiOffEditor.putString(
											WIFI_CURRENT_SCHEDULE_NAME,
											current_schedule_name);
									nextDayWiFiOffEditor
											.putString(
													WIFI_CURRENT_SCHEDULE_STATUS,
													current_schedule_status);
									nextDayWiFiOffEditor.commit();
								}
							}
						} else if (nextAttr.on_time_hour < end_time_hour) {

							// An on hour before the pending hour, so the schedule overlaps the
							// pending time.
							end_time_hour = nextAttr.off_time_hour;
							end_time_min = nextAttr.off_time_minute;
							current_schedule_name = nextAttr.schedule_name;
							current_schedule_status = nextAttr.schedule_status;
							SharedPreferences.Editor nextDayWiFiOffEditor = nextPref
									.edit();
							nextDayWiFiOffEditor.putInt(WIFI_OFF_TIME_HOUR,
									end_time_hour);
							nextDayWiFiOffEditor.putInt(WIFI_OFF_TIME_MIN,
									end_time_min);
							nextDayWiFiOffEditor.putString(
									WIFI_CURRENT_SCHEDULE_NAME,
									current_schedule_name);
							nextDayWiFiOffEditor.putString(
									WIFI_CURRENT_SCHEDULE_STATUS,
									current_schedule_status);
							nextDayWiFiOffEditor.commit();
						} else if (nextAttr.on_time_hour > end_time_hour) {
							// Starts after the pending hour; adopted only if it has already begun
							// by the clock snapshot.
							if (nextAttr.on_time_hour == calendar
									.get(Calendar.HOUR_OF_DAY)) {
								if (nextAttr.on_time_minute <= calendar
										.get(Calendar.MINUTE)) {
									end_time_hour = nextAttr.off_time_hour;
									end_time_min = nextAttr.off_time_minute;
									current_schedule_name = nextAttr.schedule_name;
									current_schedule_status = nextAttr.schedule_status;
									SharedPreferences.Editor nextDayWiFiOffEditor = nextPref
											.edit();
									nextDayWiFiOffEditor.putInt(
											WIFI_OFF_TIME_HOUR, end_time_hour);
									nextDayWiFiOffEditor.putInt(
											WIFI_OFF_TIME_MIN, end_time_min);
									nextDayWiFiOffEditor.putString(
											WIFI_CURRENT_SCHEDULE_NAME,
											current_schedule_name);
									nextDayWiFiOffEditor
											.putString(
													WIFI_CURRENT_SCHEDULE_STATUS,
													current_schedule_status);
									nextDayWiFiOffEditor.commit();
								}
							} else if (nextAttr.on_time_hour < calendar
									.get(Calendar.HOUR_OF_DAY)) {

								// An on hour earlier than the current hour means it has started,
								// so it is adopted.
								end_time_hour = nextAttr.off_time_hour;
								end_time_min = nextAttr.off_time_minute;
								current_schedule_name = nextAttr.schedule_name;
								current_schedule_status = nextAttr.schedule_status;
								SharedPreferences.Editor nextDayWiFiOffEditor = nextPref
										.edit();
								nextDayWiFiOffEditor.putInt(
										WIFI_OFF_TIME_HOUR, end_time_hour);
								nextDayWiFiOffEditor.putInt(
										WIFI_OFF_TIME_MIN, end_time_min);
								nextDayWiFiOffEditor.putString(
										WIFI_CURRENT_SCHEDULE_NAME,
										current_schedule_name);
								nextDayWiFiOffEditor
										.putString(
												WIFI_CURRENT_SCHEDULE_STATUS,
												current_schedule_status);
								nextDayWiFiOffEditor.commit();
							}
						}
					}
				} else if (nextAttr.off_time_hour < nextAttr.on_time_hour) {
					// Past-midnight schedules that span hours, such as 22:00 to 06:00, follow the
					// same rules keyed on their on time.
					if (nextAttr.on_time_hour == end_time_hour) {
						// Example: pending 22:00 and schedule 22:00 to 06:00: the on time equals
						// the pending time, so the pending time becomes 06:00.
						if (nextAttr.on_time_minute == end_time_min) {
							end_time_hour = nextAttr.off_time_hour;
							end_time_min = nextAttr.off_time_minute;
							current_schedule_name = nextAttr.schedule_name;
							current_schedule_status = nextAttr.schedule_status;
							SharedPreferences.Editor nextDayWiFiOffEditor = nextPref
									.edit();
							nextDayWiFiOffEditor.putInt(WIFI_OFF_TIME_HOUR,
									end_time_hour);
							nextDayWiFiOffEditor.putInt(WIFI_OFF_TIME_MIN,
									end_time_min);
							nextDayWiFiOffEditor.putString(
									WIFI_CURRENT_SCHEDULE_NAME,
									current_schedule_name);
							nextDayWiFiOffEditor.putString(
									WIFI_CURRENT_SCHEDULE_STATUS,
									current_schedule_status);
							nextDayWiFiOffEditor.commit();

						} else if (nextAttr.on_time_minute < end_time_min) {

							// An on minute before the pending minute in the same hour means an
							// overlap, so it takes over.
							end_time_hour = nextAttr.off_time_hour;
							end_time_min = nextAttr.off_time_minute;
							current_schedule_name = nextAttr.schedule_name;
							current_schedule_status = nextAttr.schedule_status;
							SharedPreferences.Editor nextDayWiFiOffEditor = nextPref
									.edit();
							nextDayWiFiOffEditor.putInt(WIFI_OFF_TIME_HOUR,
									end_time_hour);
							nextDayWiFiOffEditor.putInt(WIFI_OFF_TIME_MIN,
									end_time_min);
							nextDayWiFiOffEditor.putString(
									WIFI_CURRENT_SCHEDULE_NAME,
									current_schedule_name);
							nextDayWiFiOffEditor.putString(
									WIFI_CURRENT_SCHEDULE_STATUS,
									current_schedule_status);
							nextDayWiFiOffEditor.commit();

						} else if (nextAttr.on_time_minute > end_time_min) {
							// Starts later in the pending hour; adopted only once the clock has
							// reached its on time.
							if (nextAttr.on_time_hour == calendar
									.get(Calendar.HOUR_OF_DAY)) {
								if (nextAttr.on_time_minute <= calendar
										.get(Calendar.MINUTE)) {
									end_time_hour = nextAttr.off_time_hour;
									end_time_min = nextAttr.off_time_minute;
									current_schedule_name = nextAttr.schedule_name;
									current_schedule_status = nextAttr.schedule_status;
									SharedPreferences.Editor nextDayWiFiOffEditor = nextPref
											.edit();
									nextDayWiFiOffEditor.putInt(
											WIFI_OFF_TIME_HOUR, end_time_hour);
									nextDayWiFiOffEditor.putInt(
											WIFI_OFF_TIME_MIN, end_time_min);
									nextDayWiFiOffEditor.putString(
											WIFI_CURRENT_SCHEDULE_NAME,
											current_schedule_name);
									nextDayWiFiOffEditor
											.putString(
													WIFI_CURRENT_SCHEDULE_STATUS,
													current_schedule_status);
									nextDayWiFiOffEditor.commit();
								}
							} else if (nextAttr.on_time_hour < calendar
									.get(Calendar.HOUR_OF_DAY)) {

								end_time_hour = nextAttr.off_time_hour;
								end_time_min = nextAttr.off_time_minute;
								current_schedule_name = nextAttr.schedule_name;
								current_schedule_status = nextAttr.schedule_status;
								SharedPreferences.Editor nextDayWiFiOffEditor = nextPref
										.edit();
								nextDayWiFiOffEditor.putInt(
										WIFI_OFF_TIME_HOUR, end_time_hour);
								nextDayWiFiOffEditor.putInt(
										WIFI_OFF_TIME_MIN, end_time_min);
								nextDayWiFiOffEditor.putString(
										WIFI_CURRENT_SCHEDULE_NAME,
										current_schedule_name);
								nextDayWiFiOffEditor
										.putString(
												WIFI_CURRENT_SCHEDULE_STATUS,
												current_schedule_status);
								nextDayWiFiOffEditor.commit();
							}
						}
					}

					else if (nextAttr.on_time_hour < end_time_hour) {

						// Example: pending 23:00 and schedule 22:30 to 06:00: the on hour 22 < 23,
						// so the pending time becomes 06:00.
						end_time_hour = nextAttr.off_time_hour;
						end_time_min = nextAttr.off_time_minute;
						current_schedule_name = nextAttr.schedule_name;
						current_schedule_status = nextAttr.schedule_status;
						SharedPreferences.Editor nextDayWiFiOffEditor = nextPref
								.edit();
						nextDayWiFiOffEditor.putInt(WIFI_OFF_TIME_HOUR,
								end_time_hour);
						nextDayWiFiOffEditor.putInt(WIFI_OFF_TIME_MIN,
								end_time_min);
						nextDayWiFiOffEditor.putString(
								WIFI_CURRENT_SCHEDULE_NAME,
								current_schedule_name);
						nextDayWiFiOffEditor.putString(
								WIFI_CURRENT_SCHEDULE_STATUS,
								current_schedule_status);
						nextDayWiFiOffEditor.commit();

					} else if (nextAttr.on_time_hour > end_time_hour) {
						// Example: pending 21:00, now 22:00 and schedule 22:00 to 06:00. The on
						// hour equals the current hour and 0 <= 0, so the pending time becomes
						// 06:00.
						if (nextAttr.on_time_hour == calendar
								.get(Calendar.HOUR_OF_DAY)) {
							if (nextAttr.on_time_minute <= calendar
									.get(Calendar.MINUTE)) {
								end_time_hour = nextAttr.off_time_hour;
								end_time_min = nextAttr.off_time_minute;
								current_schedule_name = nextAttr.schedule_name;
								current_schedule_status = nextAttr.schedule_status;
								SharedPreferences.Editor nextDayWiFiOffEditor = nextPref
										.edit();
								nextDayWiFiOffEditor.putInt(
										WIFI_OFF_TIME_HOUR, end_time_hour);
								nextDayWiFiOffEditor.putInt(
										WIFI_OFF_TIME_MIN, end_time_min);
								nextDayWiFiOffEditor.putString(
										WIFI_CURRENT_SCHEDULE_NAME,
										current_schedule_name);
								nextDayWiFiOffEditor
										.putString(
												WIFI_CURRENT_SCHEDULE_STATUS,
												current_schedule_status);
								nextDayWiFiOffEditor.commit();
							}
						} else if (nextAttr.on_time_hour < calendar
								.get(Calendar.HOUR_OF_DAY)) {

							// Started in an earlier hour than now, so it is running and its
							// next-day off time is adopted.
							end_time_hour = nextAttr.off_time_hour;
							end_time_min = nextAttr.off_time_minute;
							current_schedule_name = nextAttr.schedule_name;
							current_schedule_status = nextAttr.schedule_status;
							SharedPreferences.Editor nextDayWiFiOffEditor = nextPref
									.edit();
							nextDayWiFiOffEditor.putInt(
									WIFI_OFF_TIME_HOUR, end_time_hour);
							nextDayWiFiOffEditor.putInt(
									WIFI_OFF_TIME_MIN, end_time_min);
							nextDayWiFiOffEditor.putString(
									WIFI_CURRENT_SCHEDULE_NAME,
									current_schedule_name);
							nextDayWiFiOffEditor.putString(
									WIFI_CURRENT_SCHEDULE_STATUS,
									current_schedule_status);
							nextDayWiFiOffEditor.commit();
						}
					}
				}
			}
		}
		// WiFi goes off only if the schedule ending now still matches the pending time after all
		// passes. Example: pending 10:30 moved to 11:00 by an adjoining schedule, so at 10:30 this
		// test fails and WiFi stays on.
		if (attribute.off_time_hour == end_time_hour
				&& attribute.off_time_minute == end_time_min
				&& current_schedule_status.equalsIgnoreCase("true")) {
			// The schedule's actual_repeat_day is written back under its name, through the same
			// call getOnTimeData used for the extended string. Empty values and "0" are skipped.
			if (attribute.actual_repeat_day != null
					&& attribute.actual_repeat_day != ""
					&& attribute.actual_repeat_day.length() != 0
					&& !attribute.actual_repeat_day.equals("0")) {
				sqLiteDB.upDateRepeatDay(attribute.schedule_name,
						attribute.actual_repeat_day);
			}

			// Clears the pending record. The next call then finds a null status and starts from
			// the next schedule found ending, or from a new start.
			SharedPreferences.Editor nextDayWiFiOffEditor = nextPref.edit();
			nextDayWiFiOffEditor.putInt(WIFI_OFF_TIME_HOUR, 0);
			nextDayWiFiOffEditor.putInt(WIFI_OFF_TIME_MIN, 0);
			nextDayWiFiOffEditor.putString(WIFI_CURRENT_SCHEDULE_NAME, null);
			nextDayWiFiOffEditor.putString(WIFI_CURRENT_SCHEDULE_STATUS, null);
			nextDayWiFiOffEditor.commit();
			// The switch-off request. The log row and prompt below follow without waiting for the
			// radio.
			wifiManager.setWifiEnabled(false);

			// Logs the scheduled switch with the localized OFF string, as the on path does with
			// ON.
			sqLiteDB.insertLogDatail("", "As Scheduled WiFi Switched", "",
					"", "", "", "","","","",
					context.getResources().getString(R.string.strOFF), "", "",
					System.currentTimeMillis());

			// Same gating and screen wake as the on prompt, with the off extra.
			if(SharedData.get_Background_Prompts(context) && SharedData.get_WiFi_Scheduler_Background_Prompt(context)){
				if (AutoBooster.isApplicationInBackground(context)) {
					if(powerManager == null)
						powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
					if(wakeLock == null)
					 wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
					
					// Acquiring wakes the screen; the immediate release leaves no lock held.
					wakeLock.acquire();
					wakeLock.release();
					Intent intent = new Intent(context,SchedularPrompt.class);
					// Tells SchedularPrompt that this is the off event.
					intent.putExtra("background_prompt_title", "wifi_scheduler_off");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_MULTIPLE_TASK
							| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					context.startActivity(intent);
				}
			}
			
			// isWifiEnabled is already false while the state is disabling, so this passes once the
			// switch-off has begun. A WiFi that reports still enabled gets no notification.
			if (!wifiManager.isWifiEnabled()) {
				// Requires both the general and the scheduler notification settings.
				if(SharedData.get_Manage_Notifications(context)&&SharedData.get_WiFi_Scheduler_Notifications(context)){
					CustomNotification customNotification ;
					customNotification = new CustomNotification(context);

					// Notification id 5 marks the off event, apart from id 4 for on.
					customNotification
							.createCustomNotification(5, context.getResources().getString(R.string.strWiFiScheduler),LanguageDB.strWiFiSchedulerOffNotification,
									System.currentTimeMillis());
				}
			}
		}
	}
	}
	} catch (Exception e) {
		// Failures in lookups, preference writes or the WiFi switch are only printed. Commits
		// already made by the passes remain.
		e.printStackTrace();
	}
	}

}
