package app.com.superwifi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Calendar;

import mig.DbHandler.DbHandler;
import mig.DbHandler.WiFiDataUsageAttribute;
import mig.password.recovery.ExecTerminal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.util.ReflectionHelpers;

/** The data usage receiver, the usage screens and the data-analytics prompt. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTrafficStats.class, DataUsageTest.HotspotWifiManager.class})
public class DataUsageTest {

	/** The hotspot is on while hotspotOn is set; the platform here has no such state. */
	@Implements(WifiManager.class)
	public static class HotspotWifiManager extends ShadowWifiManager {
		static boolean hotspotOn;

		@Implementation
		protected boolean isWifiApEnabled() {
			return hotspotOn;
		}
	}

	private Context context;
	private DbHandler db;
	private ConnectivityManager connectivity;

	@Before
	public void setUp() {
		AppTestState.reset();
		AppTrafficStats.clear();
		HotspotWifiManager.hotspotOn = false;
		ExecTerminal.suCommand = "no-such-su";
		context = RuntimeEnvironment.getApplication();
		db = DbHandler.getInstanse(context);
		connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	@After
	public void tearDown() {
		TestClock.restore();
	}

	/** An installed app that may use the network and has a launcher screen. */
	private void install(String pkg, String label, int uid) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.uid = uid;
		info.applicationInfo.nonLocalizedLabel = label;
		info.requestedPermissions = new String[] {Manifest.permission.INTERNET};
		info.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED};
		ShadowPackageManager packages = shadowOf(context.getPackageManager());
		packages.installPackage(info);
		packages.setApplicationIcon(pkg, new BitmapDrawable(context.getResources(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = pkg;
		launcher.activityInfo.name = pkg + ".Main";
		packages.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), launcher);
	}

	/**
	 * The usage alarm's broadcast, handed to a new receiver as Android does for each broadcast
	 * (Robolectric keeps one instance); waits for its thread to write the connection type.
	 */
	private void tick(ShadowAlarmManager alarms) throws InterruptedException {
		SharedPreferences prefs = context.getSharedPreferences(WiFiDataUsageReceiver.PREFERENCE_NAME, Context.MODE_PRIVATE);
		prefs.edit().remove(WiFiDataUsageReceiver.CONNECTION_TYPE).commit();
		new WiFiDataUsageReceiver().onReceive(context, shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent());
		for (int i = 0; i < 200 && !prefs.contains(WiFiDataUsageReceiver.CONNECTION_TYPE); i++)
			Thread.sleep(50);
	}

	private long today(String app) {
		Calendar now = Calendar.getInstance();
		for (WiFiDataUsageAttribute row : db.getTodayDataUsage(now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.MONTH), now.get(Calendar.YEAR)))
			if (app.equals(row.app_name))
				return row.send_data + row.receive_data;
		return -1;
	}

	@Test
	public void usageReceiverCountsEachAppOnceAndStoresTheDeviceTotal() throws Exception {
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(connectivity).setActiveNetworkInfo(wifi);
		install("com.example.browser", "Browser", 10101);
		install("com.example.mail", "Mail", 10102);
		WiFiDataUsageReceiver.startDataUsageCalculation(context);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

		AppTrafficStats.set(10101, 10000, 50000);
		tick(alarms);
		AppTrafficStats.set(10101, 20000, 100000);
		AppTrafficStats.set(10102, 5000, 5000);
		tick(alarms);
		AppTrafficStats.set(10101, 40000, 150000);
		AppTrafficStats.set(10102, 8000, 9000);
		ShadowTrafficStats.setTotalTxBytes(300 * 1024);
		ShadowTrafficStats.setTotalRxBytes(700 * 1024);
		tick(alarms);

		assertEquals(190000, today("Browser"));
		assertEquals(17000, today("Mail"));
		long lastHour = 0;
		for (WiFiDataUsageAttribute row : db.getLastHourDataUsage())
			if ("Browser".equals(row.app_name))
				lastHour += row.send_data + row.receive_data;
		assertEquals("traffic since the first tick", 130000, lastHour);
		assertEquals(1000, SharedData.get_WiFi_Data_Usage(context));
	}

	@Test
	public void usageReceiverStoresAnAppWithADrawnIconAndAnIdleDayAsNothing() throws Exception {
		TestClock.at(0, 12, 0);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		install("com.example.maps", "Maps", 10103);
		shadowOf(context.getPackageManager()).setApplicationIcon("com.example.maps", new ColorDrawable(0xff00ff00));
		WiFiDataUsageReceiver.startDataUsageCalculation(context);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		AppTrafficStats.set(10103, 10000, 50000);
		tick(alarms);
		assertEquals(60000, today("Maps"));

		// the next day, with the counters where yesterday's tick left them
		TestClock.at(1, 12, 0);
		new WiFiDataUsageReceiver().onReceive(context, shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent());
		for (int i = 0; i < 200 && today("Maps") < 0; i++)
			Thread.sleep(50);
		assertEquals(0, today("Maps"));
	}

	@Test
	public void appGraphOfAMonthWithoutUsageOpens() {
		Intent graph = new Intent(context, AppsUsageGraph.class).putExtra("app_name", "Browser")
				.putExtra("graph_type", context.getString(R.string.strMonthly));
		AppsUsageGraph appGraph = Robolectric.buildActivity(AppsUsageGraph.class, graph).setup().get();
		assertEquals("Browser", text(appGraph.getWindow().getDecorView(), R.id.txtViewForAppsName));
	}

	@Test
	public void onMobileDataOnlyTrafficWhileTheHotspotIsOnIsStoredDailyAndHourly() throws Exception {
		TestClock.at(0, 12, 0);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		WiFiDataUsageReceiver.startDataUsageCalculation(context);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		boolean[] hotspot = {false, true, false, true};
		int[] sent = {1000, 1500, 4000, 4100}, received = {2000, 3000, 9000, 9200};
		for (int i = 0; i < hotspot.length; i++) {
			HotspotWifiManager.hotspotOn = hotspot[i];
			ShadowTrafficStats.setTotalTxBytes(sent[i]);
			ShadowTrafficStats.setTotalRxBytes(received[i]);
			tick(alarms);
		}

		Calendar now = Calendar.getInstance();
		WiFiDataUsageAttribute today = db.getTodayHotspotWifiWiseDataUsage(now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.MONTH), now.get(Calendar.YEAR)).get(0);
		assertEquals("500 + 100 sent, 1000 + 200 received", "600 1200", today.send_data + " " + today.receive_data);
		long hourlySent = 0, hourlyReceived = 0;
		for (WiFiDataUsageAttribute row : db.getAllHotspotDataUsageHourly()) {
			hourlySent += row.send_data;
			hourlyReceived += row.receive_data;
		}
		assertEquals("600 1200", hourlySent + " " + hourlyReceived);
	}

	private static void touch(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	private void insert(String app, long sent, long received, Calendar day) {
		db.insertDataUsageData(app, null, 0, 0, sent, received, day.get(Calendar.DAY_OF_MONTH), day.get(Calendar.MONTH), day.get(Calendar.YEAR));
	}

	@Test
	public void usageScreenListsTheAppsDrawsTheWeekAndOpensTheAppGraph() {
		if (TestClock.at(0, 12, 0) == Calendar.WEDNESDAY)
			TestClock.at(1, 12, 0);
		Calendar wednesday = Calendar.getInstance();
		while (wednesday.get(Calendar.DAY_OF_WEEK) != Calendar.WEDNESDAY)
			wednesday.add(Calendar.DATE, -1);
		insert("Browser", 256 * 1024, 768 * 1024, Calendar.getInstance());
		insert("Mail", 128 * 1024, 384 * 1024, Calendar.getInstance());
		insert("Browser", 1024 * 1024, 1024 * 1024, wednesday);
		shadowOf(connectivity).setActiveNetworkInfo(null);

		WiFiDataUsage_new screen = Robolectric.buildActivity(WiFiDataUsage_new.class).setup().get();
		touch(screen.findViewById(R.id.btnToday));
		ViewGroup apps = (ViewGroup) screen.findViewById(R.id.linearLayoutForApps);
		assertEquals(2, apps.getChildCount());
		assertEquals("Browser 1 MB", text(apps.getChildAt(0), R.id.txtViewForAppName) + " " + text(apps.getChildAt(0), R.id.txtViewForDataUsage));
		assertEquals("Mail 512 KB", text(apps.getChildAt(1), R.id.txtViewForAppName) + " " + text(apps.getChildAt(1), R.id.txtViewForDataUsage));

		apps.getChildAt(0).performClick();
		Intent graph = shadowOf(screen).getNextStartedActivity();
		AppsUsageGraph appGraph = Robolectric.buildActivity(AppsUsageGraph.class, graph).setup().get();
		assertEquals("Browser", text(appGraph.getWindow().getDecorView(), R.id.txtViewForAppsName));
		assertEquals(screen.getString(R.string.strTodays), text(appGraph.getWindow().getDecorView(), R.id.txtViewForGraphType));

		screen.findViewById(R.id.linearLayoutForDataGraph).performClick();
		ShadowLooper.idleMainLooper();
		float[] week = ReflectionHelpers.getField(screen.findViewById(R.id.graphView), "data_usage");
		assertEquals(2.0, week[Calendar.WEDNESDAY - 1], 0.001);
		assertEquals(1.5, week[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1], 0.001);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void analyticsPromptAddsUpEveryRow() {
		long now = System.currentTimeMillis();
		Calendar today = Calendar.getInstance();
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);
		db.insertHotspotWifiDataUsageHourly("", 0, 0, 40 * 1024, 60 * 1024, now - 60000);
		db.insertHotspotWifiDataUsageHourly("", 0, 0, 100 * 1024, 100 * 1024, now);
		db.insertHotspotWifiDataUsage("", 0, 0, 100 * 1024, 300 * 1024, today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.MONTH), today.get(Calendar.YEAR), now);
		db.insertHotspotWifiDataUsage("", 0, 0, 200 * 1024, 400 * 1024, yesterday.get(Calendar.DAY_OF_MONTH), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.YEAR), now);

		Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
		CustomPrompt prompt = new CustomPrompt(menu, R.style.Transparent, CustomPrompt.DATA_ANALYTICS_PROMPT, "");
		prompt.show();
		assertEquals("300 KB", ((TextView) prompt.findViewById(R.id.txtViewForLastHourUsage)).getText().toString());
		assertEquals("400 KB", ((TextView) prompt.findViewById(R.id.txtViewForTodayUsage)).getText().toString());
		assertEquals("1000 KB", ((TextView) prompt.findViewById(R.id.txtViewForLastWeekUsage)).getText().toString());
	}
}
