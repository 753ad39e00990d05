/*
 * Switches WiFi on and off by schedules kept in the database, checked once a minute by an alarm
 * that startAlarm sets up. Each firing holds a partial wake lock while getOnTimeData looks for an
 * enabled schedule starting at the current hour, minute and weekday, turns WiFi on and saves that
 * schedule's end time, name and status in a private preference file. With WiFi on, getOffTimeData
 * then reloads that saved end and lets overlapping or overnight schedules of the day move it
 * later. When an enabled schedule ends exactly at the saved end, it clears the preferences and
 * turns WiFi off. onReceive must set context before either helper runs.
 */
package app.com.superwifi;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;

import java.util.Calendar;
import java.util.List;

import mig.DbHandler.DbHandler;
import mig.DbHandler.WiFiSchedulerAttribute;

/**
 * The fields below are filled during a pass: getOnTimeData sets them from a matching schedule, and
 * getOffTimeData reloads the end time, name and status from preferences before comparing anything.
 */
public class WiFiScheduleReceiver extends BroadcastReceiver{

	/**
	 * Private preference file that carries the running schedule between firings. getOnTimeData
	 * writes end hour, end minute, name and status under the keys below; getOffTimeData reads
	 * them, moves the end later and finally resets them to 0, 0, null and null.
	 */
	public static final String PREFERENCE_NAME = "WIFI_OFF_TIME";
	public static final String WIFI_OFF_TIME_HOUR = "OFF_TIME_HOUR";
	public static final String WIFI_OFF_TIME_MIN = "OFF_TIME_MIN";
	public static final String WIFI_CURRENT_SCHEDULE_NAME = "CURRENT_SCHEDULE_NAME";
	public static final String WIFI_CURRENT_SCHEDULE_STATUS = "CURRENT_SCHEDULE_STATUS";
	/**
	 * Written as false each time getOnTimeData saves a newly started schedule.
	 */
	public static final String NEXT_DAY_WIFI_OFF_TIME = "NEXT_DAY_WIFI_OFF_TIME_KEY";

	/**
	 * Set on every firing in onReceive before either helper runs; both helpers read the WiFi state
	 * and switch it through this.
	 */
	private WifiManager wifiManager;

	/**
	 * Fetched again at the start of each helper through DbHandler.getInstanse.
	 */
	private DbHandler sqLiteDB;

	/**
	 * Saved end of the running schedule. getOffTimeData reloads both values from preferences
	 * (default 0) and compares every candidate schedule against them, moving them later as
	 * candidates are adopted, so later comparisons in the same pass use the updated end.
	 */
	private int end_time_hour = 0;
	private int end_time_min = 0;
	/**
	 * Status string of the running schedule, compared case-insensitively with "true" and "false";
	 * null in preferences means no schedule is running.
	 */
	private String current_schedule_status = null;
	private String current_schedule_name = null;
	/**
	 * Time snapshot taken at the start of each helper; every hour, minute and weekday comparison
	 * in one helper uses this single snapshot, so a pass that runs past a minute boundary still
	 * works on one consistent minute.
	 */
	private Calendar calendar;
	/**
	 * Repeat-day string of the schedule that just started, searched for single-digit weekday
	 * numbers as text.
	 */
	private String actual_repeat_day = null;
	/**
	 * True when any schedule in today's list, enabled or not, ends at an earlier clock time than
	 * it starts. It is reset at the start of each off pass and decides whether the third adoption
	 * pass runs.
	 */
	private boolean isNextDaySchedule = false;
	/**
	 * Marks that WiFi was off before this pass switched it on, so the on notification is tied to
	 * an actual change of state.
	 */
	private boolean isWiFiSchedulerOnNotification;

	/**
	 * Assigned at the top of onReceive; both helpers use this field, so they must not be called
	 * before it is set.
	 */
	Context context;

	/**
	 * Runs once per alarm firing: schedules the next firing where needed, applies any schedule
	 * starting this minute, then, while WiFi is on, any schedule ending this minute.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		// The partial wake lock keeps the CPU running until the database lookups and WiFi
		// switching below finish. Without it, the device woken by the RTC_WAKEUP alarm could sleep
		// in the middle of a pass.
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TAG");

		/* Acquire the lock */
		wl.acquire();
		// From KitKat on, each pass sets the next one exactly (see startAlarm).
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setExact(AlarmManager.RTC_WAKEUP,
					(System.currentTimeMillis() / 60000 + 1) * 60000,
					PendingIntent.getBroadcast(context, 0, new Intent(context, WiFiScheduleReceiver.class), 0));
		// The alarm just set targets the start of the next minute through integer division: at 125
		// 000 ms, 125 000 / 60 000 = 2, so it fires at 3 × 60 000 = 180 000 ms. The on check runs
		// first, so a schedule starting this minute is already saved to preferences when
		// getOffTimeData reads them.
		getOnTimeData(intent);

        // The off check runs only while WiFi reports enabled, so with WiFi already off the saved
        // running schedule stays in preferences untouched. Both helpers catch exceptions inside
        // their try blocks, so a failure there does not skip the release below.
        if(wifiManager.isWifiEnabled())
			getOffTimeData(intent);

		/* Release the lock */
		wl.release();
	}

	/**
	 * Schedules the receiver to fire now and then every 60 000 ms (1000 * 60). RTC_WAKEUP wakes
	 * the device for each firing. From KitKat on, repeating alarms are inexact and batched, which
	 * would skip minutes that the lookups match exactly, so there only the first firing is set
	 * here and each pass sets the next, at the start of the following minute.
	 */
	public void startAlarm(Context context) {

		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		// An explicit intent for this receiver. onReceive builds the same intent with request code
		// 0 for each following alarm, which keeps them all on the one PendingIntent.
		Intent intent = new Intent(context, WiFiScheduleReceiver.class);

		// Same request code 0 and same intent each time, so a repeat call yields the same
		// PendingIntent. The new alarm then replaces the earlier one instead of adding a second
		// one.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				intent, 0);
		// On KitKat and later this alarm fires only once. Later firings exist only because each
		// onReceive sets the next one, so if a pass never runs, no further alarm is set until
		// startAlarm is called again.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), pendingIntent);
		else
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, (System.currentTimeMillis()), (1000 * 60), pendingIntent);
	}

	/**
	 * Switches WiFi on for an enabled schedule whose on time equals the current hour and minute on
	 * today's weekday, and saves that schedule as the running one. When the lookup returns null or
	 * the status is not "true", nothing changes.
	 */
	private void getOnTimeData(Intent intent) {

		sqLiteDB = DbHandler.getInstanse(context);

		calendar = Calendar.getInstance();

		try {

			// The weekday goes to the lookup as a string, for example "4" on a Wednesday, because
			// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
			WiFiSchedulerAttribute schedulerAttribute = sqLiteDB
					.getOnScheduleData(calendar.get(Calendar.HOUR_OF_DAY),
							calendar.get(Calendar.MINUTE), ""
									+ calendar.get(Calendar.DAY_OF_WEEK));

			// The status is a string compared without case, so "TRUE" also counts as enabled.
			if (schedulerAttribute != null
					&& (schedulerAttribute.schedule_status)
							.equalsIgnoreCase("true")) {
				end_time_hour = schedulerAttribute.off_time_hour;
				end_time_min = schedulerAttribute.off_time_minute;
				current_schedule_name = schedulerAttribute.schedule_name;
				current_schedule_status = schedulerAttribute.schedule_status;
				actual_repeat_day = schedulerAttribute.actual_repeat_day;

				// temp stays empty unless the next weekday has to be added to the repeat days, and
				// the database is written only when temp is non-empty.
				String temp = "";
				if (actual_repeat_day != null && actual_repeat_day != "") {
					int weekDay = calendar.get(Calendar.DAY_OF_WEEK);

					// contains and indexOf look for the weekday digit as text. If today's digit is
					// absent, or the next day is already present, temp stays empty and no update
					// is made.
					if (actual_repeat_day.contains("" + weekDay)) {

						// The next weekday goes right after today's digit, and Saturday (7) wraps
						// to Sunday (1). Example: repeat days "246" on Wednesday (4) give index 1
						// and next day 5, which is absent, so temp = "24" + "5" + "6" = "2456". On
						// Saturday with "37", index 1 and next day 1 give "371", with nothing
						// after it to append. getOffTimeData later passes the schedule's
						// actual_repeat_day to the same update method.
						int indexOfWeekDay = actual_repeat_day.indexOf("" + weekDay);
						int nextDay = weekDay + 1;
						if (nextDay > 7) {
							nextDay = 1;
						}

						if (!actual_repeat_day.contains("" + nextDay)) {
							temp = temp
									+ actual_repeat_day.substring(0,
											indexOfWeekDay + 1) + nextDay;
							if (indexOfWeekDay + 1 < actual_repeat_day.length()) {
								temp = temp
										+ actual_repeat_day.substring(
												indexOfWeekDay + 1,
												actual_repeat_day.length());
							}
						}
					}
				}

				if (temp != null && temp != "")
					sqLiteDB.upDateRepeatDay(current_schedule_name, temp);

				// commit writes synchronously, so getOffTimeData, called next in onReceive while
				// WiFi is on, reads these values in the same pass. A schedule starting now
				// overwrites any running schedule saved earlier, even one whose end has not come
				// yet.
				SharedPreferences preference = context
						.getSharedPreferences(PREFERENCE_NAME,
								Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preference.edit();
				editor.putInt(WIFI_OFF_TIME_HOUR, end_time_hour);
				editor.putInt(WIFI_OFF_TIME_MIN, end_time_min);
				editor.putString(WIFI_CURRENT_SCHEDULE_NAME,
						current_schedule_name);
				editor.putString(WIFI_CURRENT_SCHEDULE_STATUS,
						current_schedule_status);
				editor.putBoolean(NEXT_DAY_WIFI_OFF_TIME, false);
				editor.commit();

				// The state is checked before switching, because after setWifiEnabled(true) the
				// manager may already report enabled or enabling, which would hide whether this
				// pass changed anything.
				if (!wifiManager.isWifiEnabled()){

                    isWiFiSchedulerOnNotification = true;

					// The prompt opens only when both prompt settings are on and the app is in the
					// background. FLAG_ACTIVITY_NEW_TASK is needed because the activity is started
					// from a receiver context, not from an activity.
					if(SharedData.get_Background_Prompts(context) && SharedData.get_WiFi_Scheduler_Background_Prompt(context)){
                        if(AutoBooster.isApplicationInBackground(this.context)){
                            Intent bgPromptIntent = new Intent(context, BackgroundPrompt.class);
                            bgPromptIntent.putExtra("background_prompt_title", "wifi_scheduler_on");
                            bgPromptIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_MULTIPLE_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            context.startActivity(bgPromptIntent);
                        }
                    }
                }

				// Switching on is requested, and logged as ON, even when WiFi is already on; the
				// schedule match alone decides this branch.
				wifiManager.setWifiEnabled(true);
				sqLiteDB.insertLogDatail("", "As Scheduled WiFi Switched", "", "", "", "", "", "", "", "", "ON", "", "", System.currentTimeMillis());

				// The notification (id 4) goes out only when WiFi was off before this pass and now
				// reports enabled or enabling. If the switch has not started yet, the flag stays
				// true and no notification is shown.
				if(isWiFiSchedulerOnNotification){
					if(wifiManager.isWifiEnabled() || wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING){
						if (SharedData.get_Manage_Notifications(context)) {
							if(SharedData.get_WiFi_Scheduler_Notifications(context) && AutoBooster.isApplicationInBackground(context)) {

								CustomNotification notification = new CustomNotification(context);
								notification.createCustomNotification(4,
										"WiFi Scheduler",
										LanguageDB.strWiFiSchedulerOnNotification,
										System.currentTimeMillis());
							}
						}

						isWiFiSchedulerOnNotification = false;
					}
				}
			}

		} catch (Exception e) {
			// Any failure in the lookup, the update or the switching is only printed, and
			// onReceive goes on and releases the wake lock.
			e.printStackTrace();
		}
	}

	/**
	 * Decides whether WiFi should go off now. It starts from the saved running schedule and needs
	 * an enabled schedule that ends at this minute today. It then lets today's other schedules
	 * move the saved end later in up to three passes, and switches WiFi off only when the schedule
	 * ending now ends exactly at the resulting saved end.
	 */
	private void getOffTimeData(Intent intent) {

		sqLiteDB = DbHandler.getInstanse(context);

		calendar = Calendar.getInstance();

		SharedPreferences preference = context.getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_PRIVATE);
		// Defaults of 0, 0, null and null mean no running schedule is saved, as after a previous
		// switch-off reset them.
		end_time_hour = preference.getInt(WIFI_OFF_TIME_HOUR, 0);
		end_time_min = preference.getInt(WIFI_OFF_TIME_MIN, 0);
		current_schedule_name = preference.getString(
				WIFI_CURRENT_SCHEDULE_NAME, null);
		current_schedule_status = preference.getString(
				WIFI_CURRENT_SCHEDULE_STATUS, null);
		isNextDaySchedule = false;

		try {

			// Looks up a schedule whose off time is the current hour and minute on today's
			// weekday. Without an enabled match nothing below runs, so WiFi is only switched off
			// in a minute where some enabled schedule ends.
			WiFiSchedulerAttribute currentSchedularAttribute = sqLiteDB
					.getOffScheduleData(calendar.get(Calendar.HOUR_OF_DAY),
							calendar.get(Calendar.MINUTE), ""
									+ calendar.get(Calendar.DAY_OF_WEEK));

			if (currentSchedularAttribute != null
					&& (currentSchedularAttribute.schedule_status)
							.equalsIgnoreCase("true")) {
				// With no running schedule saved, the one ending now is taken as the running one.
				if (current_schedule_status == null) {
					end_time_hour = currentSchedularAttribute.off_time_hour;
					end_time_min = currentSchedularAttribute.off_time_minute;
					current_schedule_name = currentSchedularAttribute.schedule_name;
					current_schedule_status = currentSchedularAttribute.schedule_status;
				}


				// All of today's schedules, in the order the database returns them. The adoption
				// passes update the saved end as they go, so a later entry is compared against the
				// end left by earlier ones, and the order can decide whether a chain of schedules
				// is followed.
				List<WiFiSchedulerAttribute> allSchedulerAttributes = sqLiteDB.getAllScheduleDataByDay(""
						+ calendar.get(Calendar.DAY_OF_WEEK));

				// A schedule whose off time is before its on time ends on the next day
				if (allSchedulerAttributes != null) {
					// A schedule whose off time equals its on time does not count as overnight.
					// This loop ignores status, so a disabled overnight schedule can also turn the
					// third pass on, though that pass skips disabled entries itself.
					for (int j = 0; j < allSchedulerAttributes.size(); j++) {
						WiFiSchedulerAttribute schedulerAttribute = allSchedulerAttributes
								.get(j);
						if (schedulerAttribute.off_time_hour == schedulerAttribute.on_time_hour){
							if (schedulerAttribute.off_time_minute < schedulerAttribute.on_time_minute){
								isNextDaySchedule = true;
							}
						}
						else if ((schedulerAttribute.off_time_hour < schedulerAttribute.on_time_hour)){
							isNextDaySchedule = true;
						}
					}
				}

				// Everything from here on, the switch-off included, runs only when today's list is
				// not null. This second pass covers schedules that end later on the same day than
				// they start. One that starts at or before the saved end and ends after it becomes
				// the running schedule, so overlapping schedules chain and WiFi stays on until the
				// last of them ends.
				if (allSchedulerAttributes != null) {
					for (int j = 0; j < allSchedulerAttributes.size(); j++) {
						WiFiSchedulerAttribute schedulerAttribute = allSchedulerAttributes
								.get(j);

						// Same-hour schedules count in this pass only when the off minute is after
						// the on minute. Equal on and off times are skipped, and same-hour
						// overnight ones are left to the third pass.
						if (schedulerAttribute.off_time_hour == schedulerAttribute.on_time_hour){

							if (schedulerAttribute.off_time_minute > schedulerAttribute.on_time_minute){
								// An enabled exact match on the saved end re-saves the same time and takes
								// over that schedule's name and status.
								if (schedulerAttribute.off_time_hour == end_time_hour) {
									if (schedulerAttribute.off_time_minute == end_time_min && schedulerAttribute.schedule_status.equalsIgnoreCase("true")){
										end_time_hour = schedulerAttribute.off_time_hour;
										end_time_min = schedulerAttribute.off_time_minute;
										current_schedule_name = schedulerAttribute.schedule_name;
										current_schedule_status = schedulerAttribute.schedule_status;

										SharedPreferences.Editor editor = preference
												.edit();
										editor.putInt(WIFI_OFF_TIME_HOUR,
												end_time_hour);
										editor.putInt(WIFI_OFF_TIME_MIN,
												end_time_min);
										editor.putString(
												WIFI_CURRENT_SCHEDULE_NAME,
												current_schedule_name);
										editor.putString(
												WIFI_CURRENT_SCHEDULE_STATUS,
												current_schedule_status);
										editor.commit();
									} else if (schedulerAttribute.off_time_minute > end_time_min) {
										if(schedulerAttribute.on_time_hour == end_time_hour){
											if(schedulerAttribute.on_time_minute <= end_time_min){
												if(schedulerAttribute.schedule_status.equalsIgnoreCase("true")){
													end_time_hour = schedulerAttribute.off_time_hour;
													end_time_min = schedulerAttribute.off_time_minute;
													current_schedule_name = schedulerAttribute.schedule_name;
													current_schedule_status = schedulerAttribute.schedule_status;

													SharedPreferences.Editor editor = preference
															.edit();
													editor.putInt(WIFI_OFF_TIME_HOUR,
															end_time_hour);
													editor.putInt(WIFI_OFF_TIME_MIN,
															end_time_min);
													editor.putString(
															WIFI_CURRENT_SCHEDULE_NAME,
															current_schedule_name);
													editor.putString(
															WIFI_CURRENT_SCHEDULE_STATUS,
															current_schedule_status);
													editor.commit();
												}
											}
											else if(schedulerAttribute.on_time_minute > end_time_min){
												if(current_schedule_status.equalsIgnoreCase("false")){
													end_time_hour = schedulerAttribute.off_time_hour;
													end_time_min = schedulerAttribute.off_time_minute;
													current_schedule_name = schedulerAttribute.schedule_name;
													current_schedule_status = schedulerAttribute.schedule_status;

													SharedPreferences.Editor editor = preference
															.edit();
													editor.putInt(WIFI_OFF_TIME_HOUR,
															end_time_hour);
													editor.putInt(WIFI_OFF_TIME_MIN,
															end_time_min);
													editor.putString(
															WIFI_CURRENT_SCHEDULE_NAME,
															current_schedule_name);
													editor.putString(
															WIFI_CURRENT_SCHEDULE_STATUS,
															current_schedule_status);
													editor.commit();
												}
											}
										}
										else if(schedulerAttribute.on_time_hour < end_time_hour){
											if(schedulerAttribute.schedule_status.equalsIgnoreCase("true")){
												end_time_hour = schedulerAttribute.off_time_hour;
												end_time_min = schedulerAttribute.off_time_minute;
												current_schedule_name = schedulerAttribute.schedule_name;
												current_schedule_status = schedulerAttribute.schedule_status;

												SharedPreferences.Editor editor = preference
														.edit();
												editor.putInt(WIFI_OFF_TIME_HOUR,
														end_time_hour);
												editor.putInt(WIFI_OFF_TIME_MIN,
														end_time_min);
												editor.putString(
														WIFI_CURRENT_SCHEDULE_NAME,
														current_schedule_name);
												editor.putString(
														WIFI_CURRENT_SCHEDULE_STATUS,
														current_schedule_status);
												editor.commit();
											}
										}
									}
								} else if (schedulerAttribute.off_time_hour > end_time_hour) {
									if(schedulerAttribute.on_time_hour == end_time_hour){
										if(schedulerAttribute.on_time_minute <= end_time_min){
											if(schedulerAttribute.schedule_status.equalsIgnoreCase("true")){
												end_time_hour = schedulerAttribute.off_time_hour;
												end_time_min = schedulerAttribute.off_time_minute;
												current_schedule_name = schedulerAttribute.schedule_name;
												current_schedule_status = schedulerAttribute.schedule_status;

												SharedPreferences.Editor editor = preference
														.edit();
												editor.putInt(WIFI_OFF_TIME_HOUR,
														end_time_hour);
												editor.putInt(WIFI_OFF_TIME_MIN,
														end_time_min);
												editor.putString(
														WIFI_CURRENT_SCHEDULE_NAME,
														current_schedule_name);
												editor.putString(
														WIFI_CURRENT_SCHEDULE_STATUS,
														current_schedule_status);
												editor.commit();
											}
										}
										else if(schedulerAttribute.on_time_minute > end_time_min){
											if(current_schedule_status.equalsIgnoreCase("false")){
												end_time_hour = schedulerAttribute.off_time_hour;
												end_time_min = schedulerAttribute.off_time_minute;
												current_schedule_name = schedulerAttribute.schedule_name;
												current_schedule_status = schedulerAttribute.schedule_status;

												SharedPreferences.Editor editor = preference
														.edit();
												editor.putInt(WIFI_OFF_TIME_HOUR,
														end_time_hour);
												editor.putInt(WIFI_OFF_TIME_MIN,
														end_time_min);
												editor.putString(
														WIFI_CURRENT_SCHEDULE_NAME,
														current_schedule_name);
												editor.putString(
														WIFI_CURRENT_SCHEDULE_STATUS,
														current_schedule_status);
												editor.commit();
											}
										}
									}
									else if(schedulerAttribute.on_time_hour < end_time_hour){
										if(schedulerAttribute.schedule_status.equalsIgnoreCase("true")){
											end_time_hour = schedulerAttribute.off_time_hour;
											end_time_min = schedulerAttribute.off_time_minute;
											current_schedule_name = schedulerAttribute.schedule_name;
											current_schedule_status = schedulerAttribute.schedule_status;

											SharedPreferences.Editor editor = preference
													.edit();
											editor.putInt(WIFI_OFF_TIME_HOUR,
													end_time_hour);
											editor.putInt(WIFI_OFF_TIME_MIN,
													end_time_min);
											editor.putString(
													WIFI_CURRENT_SCHEDULE_NAME,
													current_schedule_name);
											editor.putString(
													WIFI_CURRENT_SCHEDULE_STATUS,
													current_schedule_status);
											editor.commit();
										}
									}
									else if(schedulerAttribute.on_time_hour > end_time_hour){
										if(current_schedule_status.equalsIgnoreCase("false")){
											end_time_hour = schedulerAttribute.off_time_hour;
											end_time_min = schedulerAttribute.off_time_minute;
											current_schedule_name = schedulerAttribute.schedule_name;
											current_schedule_status = schedulerAttribute.schedule_status;

											SharedPreferences.Editor editor = preference
													.edit();
											editor.putInt(WIFI_OFF_TIME_HOUR,
													end_time_hour);
											editor.putInt(WIFI_OFF_TIME_MIN,
													end_time_min);
											editor.putString(
													WIFI_CURRENT_SCHEDULE_NAME,
													current_schedule_name);
											editor.putString(
													WIFI_CURRENT_SCHEDULE_STATUS,
													current_schedule_status);
											editor.commit();
										}
									}
								}
							}
						}
						else if (schedulerAttribute.off_time_hour > schedulerAttribute.on_time_hour) {
							if(schedulerAttribute.off_time_hour == end_time_hour){
								if(schedulerAttribute.off_time_minute == end_time_min && schedulerAttribute.schedule_status.equalsIgnoreCase("true")){
									end_time_hour = schedulerAttribute.off_time_hour;
									end_time_min = schedulerAttribute.off_time_minute;
									current_schedule_name = schedulerAttribute.schedule_name;
									current_schedule_status = schedulerAttribute.schedule_status;

									SharedPreferences.Editor editor = preference
											.edit();
									editor.putInt(WIFI_OFF_TIME_HOUR,
											end_time_hour);
									editor.putInt(WIFI_OFF_TIME_MIN,
											end_time_min);
									editor.putString(
											WIFI_CURRENT_SCHEDULE_NAME,
											current_schedule_name);
									editor.putString(
											WIFI_CURRENT_SCHEDULE_STATUS,
											current_schedule_status);
									editor.commit();
								} else if (schedulerAttribute.off_time_minute > end_time_min) {
									if(schedulerAttribute.on_time_hour == end_time_hour){
										if(schedulerAttribute.on_time_minute <= end_time_min){
											if(schedulerAttribute.schedule_status.equalsIgnoreCase("true")){
												end_time_hour = schedulerAttribute.off_time_hour;
												end_time_min = schedulerAttribute.off_time_minute;
												current_schedule_name = schedulerAttribute.schedule_name;
												current_schedule_status = schedulerAttribute.schedule_status;

												SharedPreferences.Editor editor = preference
														.edit();
												editor.putInt(WIFI_OFF_TIME_HOUR,
														end_time_hour);
												editor.putInt(WIFI_OFF_TIME_MIN,
														end_time_min);
												editor.putString(
														WIFI_CURRENT_SCHEDULE_NAME,
														current_schedule_name);
												editor.putString(
														WIFI_CURRENT_SCHEDULE_STATUS,
														current_schedule_status);
												editor.commit();
											}
										}
										else if(schedulerAttribute.on_time_minute > end_time_min){
											if(current_schedule_status.equalsIgnoreCase("false")){
												end_time_hour = schedulerAttribute.off_time_hour;
												end_time_min = schedulerAttribute.off_time_minute;
												current_schedule_name = schedulerAttribute.schedule_name;
												current_schedule_status = schedulerAttribute.schedule_status;

												SharedPreferences.Editor editor = preference
														.edit();
												editor.putInt(WIFI_OFF_TIME_HOUR,
														end_time_hour);
												editor.putInt(WIFI_OFF_TIME_MIN,
														end_time_min);
												editor.putString(
														WIFI_CURRENT_SCHEDULE_NAME,
														current_schedule_name);
												editor.putString(
														WIFI_CURRENT_SCHEDULE_STATUS,
														current_schedule_status);
												editor.commit();
											}
										}
									}
									else if(schedulerAttribute.on_time_hour < end_time_hour){
										if(schedulerAttribute.schedule_status.equalsIgnoreCase("true")){
											end_time_hour = schedulerAttribute.off_time_hour;
											end_time_min = schedulerAttribute.off_time_minute;
											current_schedule_name = schedulerAttribute.schedule_name;
											current_schedule_status = schedulerAttribute.schedule_status;

											SharedPreferences.Editor editor = preference
													.edit();
											editor.putInt(WIFI_OFF_TIME_HOUR,
													end_time_hour);
											editor.putInt(WIFI_OFF_TIME_MIN,
													end_time_min);
											editor.putString(
													WIFI_CURRENT_SCHEDULE_NAME,
													current_schedule_name);
											editor.putString(
													WIFI_CURRENT_SCHEDULE_STATUS,
													current_schedule_status);
											editor.commit();
										}
									}
								}
							} else if (schedulerAttribute.off_time_hour > end_time_hour) {
								if (schedulerAttribute.on_time_hour == end_time_hour) {
									if (schedulerAttribute.on_time_minute <= end_time_min) {
										if (schedulerAttribute.schedule_status
												.equalsIgnoreCase("true")) {
											end_time_hour = schedulerAttribute.off_time_hour;
											end_time_min = schedulerAttribute.off_time_minute;
											current_schedule_name = schedulerAttribute.schedule_name;
											current_schedule_status = schedulerAttribute.schedule_status;

											SharedPreferences.Editor editor = preference
													.edit();
											editor.putInt(WIFI_OFF_TIME_HOUR,
													end_time_hour);
											editor.putInt(WIFI_OFF_TIME_MIN,
													end_time_min);
											editor.putString(
													WIFI_CURRENT_SCHEDULE_NAME,
													current_schedule_name);
											editor.putString(
													WIFI_CURRENT_SCHEDULE_STATUS,
													current_schedule_status);
											editor.commit();
										}
									} else if (schedulerAttribute.on_time_minute > end_time_min) {
										if (current_schedule_status
												.equalsIgnoreCase("false")) {
											end_time_hour = schedulerAttribute.off_time_hour;
											end_time_min = schedulerAttribute.off_time_minute;
											current_schedule_name = schedulerAttribute.schedule_name;
											current_schedule_status = schedulerAttribute.schedule_status;

											SharedPreferences.Editor editor = preference
													.edit();
											editor.putInt(WIFI_OFF_TIME_HOUR,
													end_time_hour);
											editor.putInt(WIFI_OFF_TIME_MIN,
													end_time_min);
											editor.putString(
													WIFI_CURRENT_SCHEDULE_NAME,
													current_schedule_name);
											editor.putString(
													WIFI_CURRENT_SCHEDULE_STATUS,
													current_schedule_status);
											editor.commit();
										}
									}
								} else if (schedulerAttribute.on_time_hour < end_time_hour) {
									if (schedulerAttribute.schedule_status
											.equalsIgnoreCase("true")) {
										end_time_hour = schedulerAttribute.off_time_hour;
										end_time_min = schedulerAttribute.off_time_minute;
										current_schedule_name = schedulerAttribute.schedule_name;
										current_schedule_status = schedulerAttribute.schedule_status;

										SharedPreferences.Editor editor = preference
												.edit();
										editor.putInt(WIFI_OFF_TIME_HOUR,
												end_time_hour);
										editor.putInt(WIFI_OFF_TIME_MIN,
												end_time_min);
										editor.putString(
												WIFI_CURRENT_SCHEDULE_NAME,
												current_schedule_name);
										editor.putString(
												WIFI_CURRENT_SCHEDULE_STATUS,
												current_schedule_status);
										editor.commit();
									}
								} else if (schedulerAttribute.on_time_hour > end_time_hour) {
									if (current_schedule_status
											.equalsIgnoreCase("false")) {
										end_time_hour = schedulerAttribute.off_time_hour;
										end_time_min = schedulerAttribute.off_time_minute;
										current_schedule_name = schedulerAttribute.schedule_name;
										current_schedule_status = schedulerAttribute.schedule_status;

										SharedPreferences.Editor editor = preference
												.edit();
										editor.putInt(WIFI_OFF_TIME_HOUR,
												end_time_hour);
										editor.putInt(WIFI_OFF_TIME_MIN,
												end_time_min);
										editor.putString(
												WIFI_CURRENT_SCHEDULE_NAME,
												current_schedule_name);
										editor.putString(
												WIFI_CURRENT_SCHEDULE_STATUS,
												current_schedule_status);
										editor.commit();
									}
								}
							}
						}
					}

					// The third pass runs only when today has an overnight schedule. Each enabled
					// overnight schedule takes over if it starts at or before the saved end, or
					// starts later but has already begun by the snapshot time. Example: at 22:00 a
					// 18:00–22:00 schedule ends with saved end 22:00. An enabled 21:00–06:00
					// schedule starts in hour 21 < 22, so the saved end becomes 06:00, no longer
					// matches the 22:00 off time, and WiFi stays on.
					if(isNextDaySchedule){
						for (int j = 0; j < allSchedulerAttributes.size(); j++) {
							WiFiSchedulerAttribute schedulerAttribute = allSchedulerAttributes
									.get(j);
							// Disabled entries are skipped up front here, while the second pass
							// checks status inside each branch.
							if (!schedulerAttribute.schedule_status.equalsIgnoreCase("true"))
								continue;

							if (schedulerAttribute.off_time_hour == schedulerAttribute.on_time_hour){

								// Same-hour overnight schedules, where the off minute comes before
								// the on minute, for example on at 23:50 and off at 23:10.
								if (schedulerAttribute.off_time_minute < schedulerAttribute.on_time_minute){
									if (schedulerAttribute.on_time_hour == end_time_hour) {
										// Starting exactly at the saved end chains this schedule
										// straight onto the running one.
										if (schedulerAttribute.on_time_minute == end_time_min){
											end_time_hour = schedulerAttribute.off_time_hour;
											end_time_min = schedulerAttribute.off_time_minute;
											current_schedule_name = schedulerAttribute.schedule_name;
											current_schedule_status = schedulerAttribute.schedule_status;

											SharedPreferences.Editor editor = preference
													.edit();
											editor.putInt(WIFI_OFF_TIME_HOUR,
													end_time_hour);
											editor.putInt(WIFI_OFF_TIME_MIN,
													end_time_min);
											editor.putString(
													WIFI_CURRENT_SCHEDULE_NAME,
													current_schedule_name);
											editor.putString(
													WIFI_CURRENT_SCHEDULE_STATUS,
													current_schedule_status);
											editor.commit();
										} else if (schedulerAttribute.on_time_minute < end_time_min) {
											end_time_hour = schedulerAttribute.off_time_hour;
											end_time_min = schedulerAttribute.off_time_minute;
											current_schedule_name = schedulerAttribute.schedule_name;
											current_schedule_status = schedulerAttribute.schedule_status;

											SharedPreferences.Editor editor = preference
													.edit();
											editor.putInt(WIFI_OFF_TIME_HOUR,
													end_time_hour);
											editor.putInt(WIFI_OFF_TIME_MIN,
													end_time_min);
											editor.putString(
													WIFI_CURRENT_SCHEDULE_NAME,
													current_schedule_name);
											editor.putString(
													WIFI_CURRENT_SCHEDULE_STATUS,
													current_schedule_status);
											editor.commit();
										}
										else if(schedulerAttribute.on_time_minute > end_time_min){
											// Starting after the saved end, the schedule is
											// adopted only once it has begun by the snapshot time:
											// in the same hour with an on minute at or before the
											// current minute, or in an earlier hour than now.
											if(schedulerAttribute.on_time_hour == calendar.get(Calendar.HOUR_OF_DAY)){
												if(schedulerAttribute.on_time_minute <= calendar.get(Calendar.MINUTE)){
													end_time_hour = schedulerAttribute.off_time_hour;
													end_time_min = schedulerAttribute.off_time_minute;
													current_schedule_name = schedulerAttribute.schedule_name;
													current_schedule_status = schedulerAttribute.schedule_status;

													SharedPreferences.Editor editor = preference
															.edit();
													editor.putInt(WIFI_OFF_TIME_HOUR,
															end_time_hour);
													editor.putInt(WIFI_OFF_TIME_MIN,
															end_time_min);
													editor.putString(
															WIFI_CURRENT_SCHEDULE_NAME,
															current_schedule_name);
													editor.putString(
															WIFI_CURRENT_SCHEDULE_STATUS,
															current_schedule_status);
													editor.commit();
												}
											}
											else if(schedulerAttribute.on_time_hour < calendar.get(Calendar.HOUR_OF_DAY)){
												end_time_hour = schedulerAttribute.off_time_hour;
												end_time_min = schedulerAttribute.off_time_minute;
												current_schedule_name = schedulerAttribute.schedule_name;
												current_schedule_status = schedulerAttribute.schedule_status;

												SharedPreferences.Editor editor = preference
														.edit();
												editor.putInt(WIFI_OFF_TIME_HOUR,
														end_time_hour);
												editor.putInt(WIFI_OFF_TIME_MIN,
														end_time_min);
												editor.putString(
														WIFI_CURRENT_SCHEDULE_NAME,
														current_schedule_name);
												editor.putString(
														WIFI_CURRENT_SCHEDULE_STATUS,
														current_schedule_status);
												editor.commit();
											}
										}
									}
									else if(schedulerAttribute.on_time_hour < end_time_hour){
										end_time_hour = schedulerAttribute.off_time_hour;
										end_time_min = schedulerAttribute.off_time_minute;
										current_schedule_name = schedulerAttribute.schedule_name;
										current_schedule_status = schedulerAttribute.schedule_status;

										SharedPreferences.Editor editor = preference
												.edit();
										editor.putInt(WIFI_OFF_TIME_HOUR,
												end_time_hour);
										editor.putInt(WIFI_OFF_TIME_MIN,
												end_time_min);
										editor.putString(
												WIFI_CURRENT_SCHEDULE_NAME,
												current_schedule_name);
										editor.putString(
												WIFI_CURRENT_SCHEDULE_STATUS,
												current_schedule_status);
										editor.commit();
									}
									else if(schedulerAttribute.on_time_hour > end_time_hour){
										if(schedulerAttribute.on_time_hour == calendar.get(Calendar.HOUR_OF_DAY)){
											if(schedulerAttribute.on_time_minute <= calendar.get(Calendar.MINUTE)){
												end_time_hour = schedulerAttribute.off_time_hour;
												end_time_min = schedulerAttribute.off_time_minute;
												current_schedule_name = schedulerAttribute.schedule_name;
												current_schedule_status = schedulerAttribute.schedule_status;

												SharedPreferences.Editor editor = preference
														.edit();
												editor.putInt(WIFI_OFF_TIME_HOUR,
														end_time_hour);
												editor.putInt(WIFI_OFF_TIME_MIN,
														end_time_min);
												editor.putString(
														WIFI_CURRENT_SCHEDULE_NAME,
														current_schedule_name);
												editor.putString(
														WIFI_CURRENT_SCHEDULE_STATUS,
														current_schedule_status);
												editor.commit();
											}
										}
										else if(schedulerAttribute.on_time_hour < calendar.get(Calendar.HOUR_OF_DAY)){
											end_time_hour = schedulerAttribute.off_time_hour;
											end_time_min = schedulerAttribute.off_time_minute;
											current_schedule_name = schedulerAttribute.schedule_name;
											current_schedule_status = schedulerAttribute.schedule_status;

											SharedPreferences.Editor editor = preference
													.edit();
											editor.putInt(WIFI_OFF_TIME_HOUR,
													end_time_hour);
											editor.putInt(WIFI_OFF_TIME_MIN,
													end_time_min);
											editor.putString(
													WIFI_CURRENT_SCHEDULE_NAME,
													current_schedule_name);
											editor.putString(
													WIFI_CURRENT_SCHEDULE_STATUS,
													current_schedule_status);
											editor.commit();
										}
									}
								}
							}
							else if (schedulerAttribute.off_time_hour < schedulerAttribute.on_time_hour) {
								if(schedulerAttribute.on_time_hour == end_time_hour){
									if(schedulerAttribute.on_time_minute == end_time_min){
										end_time_hour = schedulerAttribute.off_time_hour;
										end_time_min = schedulerAttribute.off_time_minute;
										current_schedule_name = schedulerAttribute.schedule_name;
										current_schedule_status = schedulerAttribute.schedule_status;

										SharedPreferences.Editor editor = preference
												.edit();
										editor.putInt(WIFI_OFF_TIME_HOUR,
												end_time_hour);
										editor.putInt(WIFI_OFF_TIME_MIN,
												end_time_min);
										editor.putString(
												WIFI_CURRENT_SCHEDULE_NAME,
												current_schedule_name);
										editor.putString(
												WIFI_CURRENT_SCHEDULE_STATUS,
												current_schedule_status);
										editor.commit();
									} else if (schedulerAttribute.on_time_minute < end_time_min) {
										end_time_hour = schedulerAttribute.off_time_hour;
										end_time_min = schedulerAttribute.off_time_minute;
										current_schedule_name = schedulerAttribute.schedule_name;
										current_schedule_status = schedulerAttribute.schedule_status;

										SharedPreferences.Editor editor = preference
												.edit();
										editor.putInt(WIFI_OFF_TIME_HOUR,
												end_time_hour);
										editor.putInt(WIFI_OFF_TIME_MIN,
												end_time_min);
										editor.putString(
												WIFI_CURRENT_SCHEDULE_NAME,
												current_schedule_name);
										editor.putString(
												WIFI_CURRENT_SCHEDULE_STATUS,
												current_schedule_status);
										editor.commit();
									}
									else if(schedulerAttribute.on_time_minute > end_time_min){
										if(schedulerAttribute.on_time_hour == calendar.get(Calendar.HOUR_OF_DAY)){
											if(schedulerAttribute.on_time_minute <= calendar.get(Calendar.MINUTE))
											{
												end_time_hour = schedulerAttribute.off_time_hour;
												end_time_min = schedulerAttribute.off_time_minute;
												current_schedule_name = schedulerAttribute.schedule_name;
												current_schedule_status = schedulerAttribute.schedule_status;

												SharedPreferences.Editor editor = preference
														.edit();
												editor.putInt(WIFI_OFF_TIME_HOUR,
														end_time_hour);
												editor.putInt(WIFI_OFF_TIME_MIN,
														end_time_min);
												editor.putString(
														WIFI_CURRENT_SCHEDULE_NAME,
														current_schedule_name);
												editor.putString(
														WIFI_CURRENT_SCHEDULE_STATUS,
														current_schedule_status);
												editor.commit();
											}
										}
										else if(schedulerAttribute.on_time_hour < calendar.get(Calendar.HOUR_OF_DAY)){
											end_time_hour = schedulerAttribute.off_time_hour;
											end_time_min = schedulerAttribute.off_time_minute;
											current_schedule_name = schedulerAttribute.schedule_name;
											current_schedule_status = schedulerAttribute.schedule_status;

											SharedPreferences.Editor editor = preference
													.edit();
											editor.putInt(WIFI_OFF_TIME_HOUR,
													end_time_hour);
											editor.putInt(WIFI_OFF_TIME_MIN,
													end_time_min);
											editor.putString(
													WIFI_CURRENT_SCHEDULE_NAME,
													current_schedule_name);
											editor.putString(
													WIFI_CURRENT_SCHEDULE_STATUS,
													current_schedule_status);
											editor.commit();
										}
									}
								} else if (schedulerAttribute.on_time_hour < end_time_hour) {
									end_time_hour = schedulerAttribute.off_time_hour;
									end_time_min = schedulerAttribute.off_time_minute;
									current_schedule_name = schedulerAttribute.schedule_name;
									current_schedule_status = schedulerAttribute.schedule_status;

									SharedPreferences.Editor editor = preference
											.edit();
									editor.putInt(WIFI_OFF_TIME_HOUR,
											end_time_hour);
									editor.putInt(WIFI_OFF_TIME_MIN,
											end_time_min);
									editor.putString(
											WIFI_CURRENT_SCHEDULE_NAME,
											current_schedule_name);
									editor.putString(
											WIFI_CURRENT_SCHEDULE_STATUS,
											current_schedule_status);
									editor.commit();
								} else if (schedulerAttribute.on_time_hour > end_time_hour) {
									if(schedulerAttribute.on_time_hour == calendar.get(Calendar.HOUR_OF_DAY)){
										if(schedulerAttribute.on_time_minute <= calendar.get(Calendar.MINUTE)){
											end_time_hour = schedulerAttribute.off_time_hour;
											end_time_min = schedulerAttribute.off_time_minute;
											current_schedule_name = schedulerAttribute.schedule_name;
											current_schedule_status = schedulerAttribute.schedule_status;

											SharedPreferences.Editor editor = preference
													.edit();
											editor.putInt(WIFI_OFF_TIME_HOUR,
													end_time_hour);
											editor.putInt(WIFI_OFF_TIME_MIN,
													end_time_min);
											editor.putString(
													WIFI_CURRENT_SCHEDULE_NAME,
													current_schedule_name);
											editor.putString(
													WIFI_CURRENT_SCHEDULE_STATUS,
													current_schedule_status);
											editor.commit();
										}
									}
									else if(schedulerAttribute.on_time_hour < calendar.get(Calendar.HOUR_OF_DAY)){
										end_time_hour = schedulerAttribute.off_time_hour;
										end_time_min = schedulerAttribute.off_time_minute;
										current_schedule_name = schedulerAttribute.schedule_name;
										current_schedule_status = schedulerAttribute.schedule_status;

										SharedPreferences.Editor editor = preference
												.edit();
										editor.putInt(WIFI_OFF_TIME_HOUR,
												end_time_hour);
										editor.putInt(WIFI_OFF_TIME_MIN,
												end_time_min);
										editor.putString(
												WIFI_CURRENT_SCHEDULE_NAME,
												current_schedule_name);
										editor.putString(
												WIFI_CURRENT_SCHEDULE_STATUS,
												current_schedule_status);
										editor.commit();
									}
								}
							}
						}
					}

					// WiFi goes off only when the schedule ending now ends exactly at the saved
					// end left by the passes above, and the saved status is "true". Example: saved
					// end 10:30 is moved to 11:00 by an overlapping schedule, so at 10:30 nothing
					// happens; at 11:00 that schedule's own off time matches and this block runs.
					if (currentSchedularAttribute.off_time_hour == end_time_hour
							&& currentSchedularAttribute.off_time_minute == end_time_min
							&& current_schedule_status
							.equalsIgnoreCase("true") ) {
						// The schedule's actual_repeat_day goes to upDateRepeatDay, the method
						// getOnTimeData uses to add the next weekday. A null, empty or "0" value
						// is not written.
						if (currentSchedularAttribute.actual_repeat_day != null
								&& currentSchedularAttribute.actual_repeat_day != "" && currentSchedularAttribute.actual_repeat_day.length() != 0 && !"0".equals(currentSchedularAttribute.actual_repeat_day))
							sqLiteDB.upDateRepeatDay(
									currentSchedularAttribute.schedule_name,
									currentSchedularAttribute.actual_repeat_day);

						// Resetting to 0, 0, null and null marks that no schedule is running, so
						// the next off pass adopts whichever enabled schedule ends then through
						// the null-status check near its start.
						SharedPreferences.Editor editor = preference.edit();
						editor.putInt(WIFI_OFF_TIME_HOUR, 0);
						editor.putInt(WIFI_OFF_TIME_MIN, 0);
						editor.putString(WIFI_CURRENT_SCHEDULE_NAME, null);
						editor.putString(WIFI_CURRENT_SCHEDULE_STATUS, null);
						editor.commit();
						wifiManager.setWifiEnabled(false);
						sqLiteDB.insertLogDatail("", "As Scheduled WiFi Switched", "", "", "", "", "", "", "", "", "OFF", "", "", System.currentTimeMillis());

						// The off prompt opens under the same settings and background test as the
						// on prompt, with its own title extra.
						if(SharedData.get_Background_Prompts(context) && SharedData.get_WiFi_Scheduler_Background_Prompt(context)){
							if(AutoBooster.isApplicationInBackground(this.context)){
								Intent bgPromptIntent = new Intent(context, BackgroundPrompt.class);
								bgPromptIntent.putExtra("background_prompt_title", "wifi_scheduler_off");
								bgPromptIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_MULTIPLE_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
								context.startActivity(bgPromptIntent);
							}
						}

						// The off notification (id 5) is sent only if the manager already reports
						// WiFi disabled right after the request; while WiFi is still turning off,
						// no notification is shown.
						if(!wifiManager.isWifiEnabled()){
							if (SharedData.get_Manage_Notifications(context)) {
								if(SharedData.get_WiFi_Scheduler_Notifications(context) && AutoBooster.isApplicationInBackground(context)) {

									CustomNotification notification = new CustomNotification(context);
									notification.createCustomNotification(5,
											"WiFi Scheduler",
											LanguageDB.strWiFiSchedulerOffNotification,
											System.currentTimeMillis());
								}
							}
						}
					}
				}
			}
		}  catch (Exception e) {
			// Failures are only printed, and control returns to onReceive, which then releases the
			// wake lock.
			e.printStackTrace();
		}
	}
}
