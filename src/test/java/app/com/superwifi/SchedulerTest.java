package app.com.superwifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import mig.DbHandler.DbHandler;
import mig.DbHandler.WiFiSchedulerAttribute;
import mig.DbHandler.WifiLog;
import mig.password.recovery.ExecTerminal;
import mig.slider.ActivityLog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The scheduler's screens, its switching through AutoBooster's timer, and the activity log. */
@RunWith(RobolectricTestRunner.class)
public class SchedulerTest {

	private static final String SWITCHED = "As Scheduled WiFi Switched";

	private Context context;
	private DbHandler db;

	@Before
	public void setUp() {
		AppTestState.reset();
		ExecTerminal.suCommand = "no-such-su";
		context = RuntimeEnvironment.getApplication();
		db = DbHandler.getInstanse(context);
	}

	@After
	public void tearDown() {
		TestClock.restore();
	}

	/** Taps the time field and sets the picker to hour:minute. */
	private static void pick(android.app.Activity screen, int field, int hour, int minute) {
		screen.findViewById(field).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Taps Yes on the prompt now showing and lets its ripple end. */
	private static void answerYes() {
		ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	private static AddScheduleListAdapter.ViewHolder row(WiFiScheduler screen, int position) {
		ListView list = (ListView) screen.findViewById(R.id.listViewForWiFiScheduler);
		return (AddScheduleListAdapter.ViewHolder) list.getAdapter().getView(position, null, list).getTag();
	}

	@Test
	public void schedulesAreAddedEditedAndDeletedAndABadEntryIsRefused() throws Exception {
		TestClock.at(0, 14, 0);
		AddSchedule_new add = Robolectric.buildActivity(AddSchedule_new.class,
				new Intent(context, AddSchedule_new.class).putExtra("isCalledFromMain", true)).setup().get();
		((EditText) add.findViewById(R.id.editTextForScheduleName)).setText("Office");
		add.findViewById(R.id.btnSave).performClick();
		assertEquals(LanguageDB.strSelectRepeatDays, ShadowToast.getTextOfLatestToast());
		assertTrue(db.getAllScheduleData().isEmpty());

		// 16:00 picked at 14:00, with the given 10:00 PM off time: a same-day schedule
		pick(add, R.id.editTextForOnTime, 16, 0);
		add.findViewById(R.id.tglBtnForMON).performClick();
		add.findViewById(R.id.tglBtnForWED).performClick();
		add.findViewById(R.id.btnSave).performClick();
		WiFiSchedulerAttribute office = db.getAllScheduleData().get(0);
		assertEquals("16:0-22:0 24 ''", office.on_time_hour + ":" + office.on_time_minute + "-" + office.off_time_hour
				+ ":" + office.off_time_minute + " " + office.repeat_day + " '" + office.actual_repeat_day + "'");
		Intent next = shadowOf(add).getNextStartedActivity();
		assertEquals(WiFiScheduler.class.getName(), next.getComponent().getClassName());

		ActivityController<WiFiScheduler> controller = Robolectric.buildActivity(WiFiScheduler.class, next).setup();
		WiFiScheduler list = controller.get();
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		assertTrue("the old alarm receiver is not started", shadowOf(alarms).getScheduledAlarms().isEmpty());
		assertEquals("Office", row(list, 0).txtViewForScheduleName.getText().toString());

		// tapping the row edits it; an off time before the on time makes it overnight
		row(list, 0).relativeLayout.performClick();
		EditSchedule edit = Robolectric.buildActivity(EditSchedule.class, shadowOf(list).getNextStartedActivity()).setup().get();
		pick(edit, R.id.editTextForOffTime, 6, 0);
		edit.findViewById(R.id.btnSave).performClick();
		office = db.getAllScheduleData().get(0);
		assertEquals(6, office.off_time_hour);
		assertEquals("24", office.actual_repeat_day);

		controller.pause().resume();
		assertTrue(row(list, 0).txtOffTime.getText().toString().endsWith("6:00 " + LanguageDB.strAM));
		row(list, 0).relativeLayout.performLongClick();
		answerYes();
		assertTrue(db.getAllScheduleData().isEmpty());
	}

	/** One pass of AutoBooster's one-minute timer at the given local time. */
	private static void tick(AutoBooster booster, int day, int hour, int minute) {
		TestClock.at(day, hour, minute);
		ReflectionHelpers.callInstanceMethod(booster, "changeWiFiNetwork");
	}

	private List<String> switches() {
		List<String> values = new ArrayList<String>();
		for (WifiLog log : db.getWifiLogData())
			if (SWITCHED.equals(log.name))
				values.add(0, log.wifi_schdular_on_off);
		return values;
	}

	@Test
	public void sameDayAndOvernightSchedulesSwitchWiFiOnTheirDaysWithOneLogRowEach() throws Exception {
		int day = TestClock.at(0, 9, 0);
		db.insertScheduleData("Morning", 9, 0, 9, 30, "" + day, "", "true");
		db.insertScheduleData("Night", 23, 0, 0, 30, "" + day, "" + day, "true");
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		AutoBooster booster = Robolectric.buildService(AutoBooster.class).create().get();

		// the morning schedule starts with Wi-Fi already on and still ends
		wifi.setWifiEnabled(true);
		tick(booster, 0, 9, 0);
		tick(booster, 0, 9, 30);
		assertFalse(wifi.isWifiEnabled());

		tick(booster, 0, 23, 0);
		assertTrue(wifi.isWifiEnabled());
		tick(booster, 1, 0, 30);
		assertFalse("the overnight schedule ends the next morning", wifi.isWifiEnabled());
		assertEquals("" + day, db.getAllScheduleData().get(1).repeat_day);

		// the next day is not a chosen day
		tick(booster, 1, 9, 0);
		assertFalse(wifi.isWifiEnabled());
		assertEquals("[ON, OFF, ON, OFF]", switches().toString());
	}

	@Test
	public void aScheduleEndsBesideADisabledOneAndWithoutARecordedStart() throws Exception {
		int day = TestClock.at(0, 9, 0);
		db.insertScheduleData("Morning", 9, 0, 9, 30, "" + day, "", "true");
		db.insertScheduleData("Spare", 9, 10, 9, 30, "" + day, "", "false");
		db.insertScheduleData("Noon", 12, 0, 12, 30, "" + day, "", "true");
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		AutoBooster booster = Robolectric.buildService(AutoBooster.class).create().get();

		tick(booster, 0, 9, 0);
		tick(booster, 0, 9, 30);
		assertFalse("a disabled schedule ending at the same time keeps nothing on", wifi.isWifiEnabled());

		// Wi-Fi switched on by hand after the noon start: no start was recorded
		wifi.setWifiEnabled(true);
		tick(booster, 0, 12, 30);
		assertFalse(wifi.isWifiEnabled());
	}

	@Test
	public void newNamesFollowTheNumberedOnesAndDuplicatesOrMidnightAreHandled() throws Exception {
		TestClock.at(0, 14, 0);
		db.insertScheduleData("Office", 9, 0, 17, 0, "2", "", "true");
		db.insertScheduleData("My Schedule1", 9, 0, 17, 0, "3", "", "true");
		db.insertScheduleData("My Schedule late", 9, 0, 17, 0, "4", "", "true");
		AddSchedule_new add = Robolectric.buildActivity(AddSchedule_new.class).setup().get();
		assertEquals("My Schedule2", ((EditText) add.findViewById(R.id.editTextForScheduleName)).getText().toString());

		((EditText) add.findViewById(R.id.editTextForScheduleName)).setText("office");
		add.findViewById(R.id.tglBtnForMON).performClick();
		add.findViewById(R.id.btnSave).performClick();
		assertEquals(LanguageDB.strScheduleNameExists, ShadowToast.getTextOfLatestToast());
		assertEquals(3, db.getAllScheduleData().size());
		assertFalse(add.isFinishing());

		// the office schedule now starts at midnight
		EditSchedule edit = Robolectric.buildActivity(EditSchedule.class,
				new Intent(context, EditSchedule.class).putExtra("edit_schedule", db.getAllScheduleData().get(0).id)).setup().get();
		pick(edit, R.id.editTextForOnTime, 0, 0);
		edit.findViewById(R.id.btnSave).performClick();
		assertEquals(0, db.getAllScheduleData().get(0).on_time_hour);
	}

	@Test
	public void activityLogListsTheEntriesWithTheHourlyUsageAndClearsThem() throws Exception {
		db.insertLogDatail("", SWITCHED, "", "", "", "", "", "", "", "", "ON", "", "", 1000L);
		java.util.Calendar today = java.util.Calendar.getInstance();
		db.insertDataUsageData("Browser", null, 0, 0, 1024 * 1024, 512 * 1024, today.get(java.util.Calendar.DAY_OF_MONTH),
				today.get(java.util.Calendar.MONTH), today.get(java.util.Calendar.YEAR));
		// AutoBooster sets the hourly usage alarm as it starts
		Robolectric.buildService(AutoBooster.class).create();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		ShadowLooper.idleMainLooper();
		for (int i = 0; i < 100 && db.getWifiLogData().size() < 2; i++)
			Thread.sleep(50);

		ActivityLog log = Robolectric.buildActivity(ActivityLog.class).setup().get();
		ListView list = (ListView) log.findViewById(R.id.listViewForActivityLog);
		assertEquals(2, list.getAdapter().getCount());
		View usage = list.getAdapter().getView(0, null, list);
		assertEquals("Current Data Usage", ((TextView) usage.findViewById(R.id.txtViewForLogTitle)).getText().toString());
		assertEquals("1.5 MB", ((TextView) usage.findViewById(R.id.txtViewForLogDetail)).getText().toString());
		View switched = list.getAdapter().getView(1, null, list);
		assertEquals(log.getString(R.string.strScheduledWiFiStatus) + " ON",
				((TextView) switched.findViewById(R.id.txtViewForLogDetail)).getText().toString());

		log.findViewById(R.id.btnClearLog).performClick();
		answerYes();
		assertTrue(db.getWifiLogData().isEmpty());
		assertEquals(View.VISIBLE, log.findViewById(R.id.txtViewForNoLog).getVisibility());
		assertEquals(View.GONE, list.getVisibility());
	}
}
