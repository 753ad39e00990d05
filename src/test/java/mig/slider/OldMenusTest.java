package mig.slider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.engine.TrialPeriod;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.com.superwifi.AppTestState;
import app.com.superwifi.CustomPrompt;
import app.com.superwifi.R;
import app.com.superwifi.SharedData;
import app.com.superwifi.WelcomeScreen;
import app.com.superwifi.WiFiDataUsage;

import com.fenririx.Engine.AppConstants;
import com.fenririx.Engine.EngineIO;
import com.fenririx.Engine.Engine_SharedPreference;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import mig.DbHandler.CopyDataBase;
import mig.DbHandler.DbHandler;
import mig.password.recovery.ExecTerminal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The older menus the host can open: the welcome pages, the sliding menu, its fragment, app.com.superwifi.MainMenu. */
@RunWith(RobolectricTestRunner.class)
public class OldMenusTest {

	private Application context;

	@Before
	public void setUp() {
		AppTestState.reset();
		context = RuntimeEnvironment.getApplication();
		ExecTerminal.suCommand = "no-such-su";
		CopyDataBase.setDataCopyStatus(context, "yes");
		TrialPeriod.isTrialShown = false;
	}

	@After
	public void tearDown() {
		AppConstants.ADS_STARTDAY = "NA";
	}

	private MainMenu open() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		ShadowLooper.idleMainLooper();
		return menu;
	}

	/** Class names (or action and data) of every screen started since the last call. */
	private static List<String> started(android.app.Activity activity) {
		List<String> names = new ArrayList<String>();
		for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null;)
			names.add(next.getComponent() != null ? next.getComponent().getClassName() : next.getAction() + " " + next.getDataString());
		return names;
	}

	private static String click(android.app.Activity activity, View view) {
		view.performClick();
		ShadowLooper.idleMainLooper();
		List<String> names = started(activity);
		return names.isEmpty() ? null : names.get(0);
	}

	private static void swipe(View view, float fromX, float toX) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	@Test
	public void welcomePagesStepByTapAndSwipeThenOpenTheSlidingMenu() {
		WelcomeScreen welcome = Robolectric.buildActivity(WelcomeScreen.class).setup().get();
		TextView footer = (TextView) welcome.findViewById(R.id.txtViewForWelcomeScreenFooter);
		View next = welcome.findViewById(R.id.linearLayoutForWelcomeScreenFooter);
		swipe(welcome.getWindow().getDecorView(), 400, 100);
		assertEquals("Next", footer.getText().toString());
		for (int i = 0; i < 6; i++)
			assertNull(click(welcome, next));
		assertEquals("Done", footer.getText().toString());
		assertEquals(MainMenu.class.getName(), click(welcome, next));
		assertFalse(context.getSharedPreferences("SuperWiFiPrefs", 0).getBoolean("Is_Show_Welcome_Screen", true));
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void swipeOpensTheSideMenuWhoseItemsOpenTheirScreens() {
		MainMenu menu = open();
		SlidingMenu sliding = menu.getSlidingMenu();
		assertFalse(sliding.isMenuShowing());
		swipe(sliding, 10, 300);
		assertTrue(sliding.isMenuShowing());
		swipe(sliding, 300, 10);
		assertFalse(sliding.isMenuShowing());

		swipe(sliding, 10, 300);
		ListView items = (ListView) menu.findViewById(R.id.listViewForMenu);
		assertEquals(6, items.getAdapter().getCount());
		items.performItemClick(null, 0, 0);
		assertEquals("com.fenririx.Engine.AboutCompany", started(menu).get(0));
		assertFalse(sliding.isMenuShowing());
		swipe(sliding, 10, 300);
		items.performItemClick(null, 4, 4);
		assertEquals("app.com.superwifi.HelpContent", started(menu).get(0));
	}

	@Test
	public void fragmentButtonsOpenTheirScreensAndOptionsListsItsCommands() {
		Calendar today = Calendar.getInstance();
		DbHandler db = DbHandler.getInstanse(context);
		db.insertDataUsageData("Browser", new byte[0], 0, 0, 256 * 1024, 768 * 1024, today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.MONTH), today.get(Calendar.YEAR));
		db.insertDataUsageData("Mail", new byte[0], 0, 0, 128 * 1024, 512 * 1024, today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.MONTH), today.get(Calendar.YEAR));
		MainMenu menu = open();
		started(menu);
		assertEquals("app.com.superwifi.TutorialContent", click(menu, menu.findViewById(R.id.btnWiFiPriority)));
		assertEquals("app.com.superwifi.WiFiScheduler", click(menu, menu.findViewById(R.id.btnScheduler)));
		assertEquals("mig.checkSpeed.CheckSpeed_new", click(menu, menu.findViewById(R.id.btnCheckSpeed)));
		assertEquals("app.com.superwifi.PowerSaver", click(menu, menu.findViewById(R.id.btnPowerSaver)));
		assertEquals("app.com.superwifi.WiFiRadar", click(menu, menu.findViewById(R.id.btnRadar)));
		assertEquals("mig.Route.map.PlacesMapActivity", click(menu, menu.findViewById(R.id.btnOpenNet)));
		assertEquals("app.com.superwifi.TrackMyIP", click(menu, menu.findViewById(R.id.btnTrackMyIP)));
		assertTrue(click(menu, menu.findViewById(R.id.btnTwitter)).contains("twitter.com"));
		assertEquals(Intent.ACTION_CHOOSER + " null", click(menu, menu.findViewById(R.id.btnShare)));
		View dataUsage = menu.findViewById(R.id.btnDataUsage);
		long now = SystemClock.uptimeMillis();
		dataUsage.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		dataUsage.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		Intent usage = shadowOf(menu).getNextStartedActivity();
		assertEquals("app.com.superwifi.WiFiDataUsage", usage.getComponent().getClassName());
		WiFiDataUsage usageScreen = Robolectric.buildActivity(WiFiDataUsage.class, usage).setup().get();
		assertEquals("768 + 512 KB received today", "1.25 MB", ((TextView) usageScreen.findViewById(R.id.txtViewForDownloadedData)).getText().toString());

		menu.findViewById(R.id.btnOptions).performClick();
		CustomPrompt options = (CustomPrompt) ShadowDialog.getLatestDialog();
		ListView commands = (ListView) options.findViewById(R.id.listViewForMenu);
		assertEquals("About Product", commands.getAdapter().getItem(1));
		commands.performItemClick(null, 5, 5);
		assertEquals("com.fenririx.Engine.FeedBackForm", started(menu).get(0));
		assertFalse(options.isShowing());
	}

	@Test
	public void switchStartingOffTurnsOnAndOffWithEachTapAndLogsIt() {
		SharedData.set_Activate_Or_Deactivate(context, false);
		MainMenu menu = open();
		MySwitch toggle = (MySwitch) menu.findViewById(R.id.switch1);
		assertEquals("OFF", toggle.getText().toString());
		String[] shown = { "ON", "OFF", "ON" };
		for (int i = 0; i < shown.length; i++) {
			toggle.performClick();
			assertEquals(shown[i], toggle.getText().toString());
			assertEquals(shown[i].equals("ON"), MainMenu.isPriorityActivated);
		}
		assertEquals(3, DbHandler.getInstanse(context).getWifiLogData().size());
	}

	private void trialAfterDays(long days) {
		context.getSharedPreferences(Engine_SharedPreference.PREF_NAME, Context.MODE_PRIVATE).edit()
				.putBoolean("should_show_ads", true).commit();
		AppConstants.ADS_STARTDAY = "5";
		new EngineIO(context).setInstallationTime(System.currentTimeMillis() - days * AlarmManager.INTERVAL_DAY - 60000);
	}

	@Test
	public void trialScreenShowsOnItsStartDayAndNotBefore() {
		trialAfterDays(4);
		assertFalse(started(open()).contains(TrialPeriod.class.getName()));
		trialAfterDays(5);
		MainMenu menu = open();
		assertTrue(started(menu).contains(TrialPeriod.class.getName()));
		assertTrue(TrialPeriod.isTrialShown);
	}

	@Test
	public void alarmReceiverRestartsTheBoosterService() throws Exception {
		MainMenu.startAlarm(context);
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
		alarm.operation.send();
		ShadowLooper.idleMainLooper();
		assertEquals("app.com.superwifi.AutoBooster", shadowOf(context).getNextStoppedService().getComponent().getClassName());
		assertEquals("app.com.superwifi.AutoBooster", shadowOf(context).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void oldMainMenuButtonsAndShareInternetOpenTheirScreens() {
		ShadowBuild.setManufacturer("Google");
		app.com.superwifi.MainMenu menu = Robolectric.buildActivity(app.com.superwifi.MainMenu.class).setup().get();
		started(menu);
		assertEquals("app.com.superwifi.WiFiPriority", click(menu, menu.findViewById(R.id.btnWiFiPriority)));
		assertEquals("app.com.superwifi.WiFiScheduler", click(menu, menu.findViewById(R.id.btnScheduler)));
		assertEquals("app.com.superwifi.WiFiDataUsage", click(menu, menu.findViewById(R.id.btnDataUsage)));
		assertEquals("mig.app.inapp.InAppActivity", click(menu, menu.findViewById(R.id.btnRemoveAds)));
		assertEquals("com.android.settings.TetherSettings", click(menu, menu.findViewById(R.id.btnShareInternet)));
		menu.findViewById(R.id.btnOptions).performClick();
		assertEquals(View.VISIBLE, menu.findViewById(R.id.relativeLayoutForOptions).getVisibility());
	}
}
