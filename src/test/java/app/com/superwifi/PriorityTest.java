package app.com.superwifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import mig.DbHandler.DbHandler;
import mig.DbHandler.WiFiPriorityAttribute;
import mig.DbHandler.WifiLog;
import mig.password.recovery.ExecTerminal;
import mig.slider.MainMenuNew;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Preferred Wi-Fi, Auto Booster, their settings and tutorials, the booster service and the boost
 * animation, with three saved networks and two unknown ones in range.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSignalWifiManager.class, qualifiers = "w400dp-h1600dp")
public class PriorityTest {

	private Context context;
	private WifiManager wifiManager;
	private DbHandler db;
	private int officeId, cafeId;
	private final String[] publicIpUrls = UpdateIpAddressInfo.PUBLIC_IP_URLS;

	@Before
	public void setUp() {
		AppTestState.reset();
		ExecTerminal.suCommand = "no-such-su";
		UpdateIpAddressInfo.PUBLIC_IP_URLS = new String[] { "http://127.0.0.1:9/" };
		MainMenuNew.isForeground = false;
		context = RuntimeEnvironment.getApplication();
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		wifiManager.setWifiEnabled(true);
		db = DbHandler.getInstanse(context);
		addNetwork("HomeNet", "*");
		officeId = addNetwork("Office", "*");
		cafeId = addNetwork("CafeOpen", null);
		shadowOf(wifiManager).setScanResults(new ArrayList<ScanResult>(Arrays.asList(
				ShadowScanResult.newInstance("HomeNet", "00:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", -70, 2412),
				ShadowScanResult.newInstance("Office", "00:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", -85, 2412),
				ShadowScanResult.newInstance("CafeOpen", "00:00:00:00:00:03", "[ESS]", -58, 2412),
				ShadowScanResult.newInstance("Stranger", "00:00:00:00:00:04", "[WPA2-PSK-CCMP][ESS]", -50, 2412),
				ShadowScanResult.newInstance("FreeSpot", "00:00:00:00:00:05", "[ESS]", -65, 2412))));
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		connectedTo("HomeNet");
	}

	@After
	public void tearDown() {
		UpdateIpAddressInfo.PUBLIC_IP_URLS = publicIpUrls;
		// The screens' refresh timers run on their own threads: end them, so none reaches a later test.
		for (ActivityController<?> screen : screens)
			if (!screen.get().isDestroyed())
				screen.pause().stop().destroy();
	}

	private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

	private <T extends Activity> ActivityController<T> track(ActivityController<T> screen) {
		screens.add(screen);
		return screen;
	}

	private int addNetwork(String ssid, String key) {
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + ssid + "\"";
		config.preSharedKey = key;
		return wifiManager.addNetwork(config);
	}

	private void connectedTo(String ssid) {
		AppTestState.connectedTo(wifiManager, ssid);
	}

	private int lastEnabled() {
		return shadowOf(wifiManager).getLastEnabledNetwork().first;
	}

	/** The network names the list shows, top to bottom. */
	private static List<String> rows(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.add(((ScanResult) list.getAdapter().getItem(i)).SSID);
		return names;
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Drags a row by its handle and lets it go over another row. */
	private static void drag(ListView list, int from, int to) {
		ShadowLooper.idleMainLooper();
		View handle = list.getChildAt(from).findViewById(R.id.imgViewForDragDropList);
		int[] origin = new int[2], at = new int[2];
		list.getLocationInWindow(origin);
		handle.getLocationInWindow(at);
		float x = at[0] - origin[0] + handle.getWidth() / 2f;
		View target = list.getChildAt(to);
		touch(list, MotionEvent.ACTION_DOWN, x, at[1] - origin[1] + handle.getHeight() / 2f);
		touch(list, MotionEvent.ACTION_MOVE, x, target.getTop() + target.getHeight() / 2f);
		touch(list, MotionEvent.ACTION_UP, x, target.getTop() + target.getHeight() / 2f);
	}

	private static void tap(View row) {
		touch(row, MotionEvent.ACTION_DOWN, 1, 1);
		touch(row, MotionEvent.ACTION_UP, 1, 1);
	}

	private List<String> savedOrder(String location) {
		List<String> names = new ArrayList<String>();
		for (WiFiPriorityAttribute row : db.getCurrentWiFiData(location))
			names.add(row.ssid + ":" + row.priority);
		return names;
	}

	@Test
	public void preferredListFollowsTheLocationAndAMovedRowStaysAfterRefreshes() {
		db.insertPriorityData("Home", "Office", 0);
		db.insertPriorityData("Home", "HomeNet", 1);
		db.insertPriorityData("Home", "CafeOpen", 2);
		db.insertPriorityData("Work", "Elsewhere", 0);
		SharedData.set_AutoBooster_Or_Priority(context, false);
		PrefferedWifiActivity screen = track(Robolectric.buildActivity(PrefferedWifiActivity.class).setup()).get();
		ListView list = screen.getListView();
		assertEquals(Arrays.asList("Office", "HomeNet", "CafeOpen"), rows(list));
		assertEquals("the top network of the location is joined", officeId, lastEnabled());

		drag(list, 2, 0);
		assertEquals(Arrays.asList("CafeOpen", "Office", "HomeNet"), rows(list));
		assertEquals(Arrays.asList("CafeOpen:1", "Office:2", "HomeNet:3"), savedOrder("Home"));
		screen.findViewById(R.id.linearLayoutForRefresh).performClick();
		screen.handler.sendEmptyMessage(0);
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("CafeOpen", "Office", "HomeNet"), rows(list));
		assertEquals(cafeId, lastEnabled());
	}

	@Test
	public void anUnknownOpenNetworkTappedIsJoinedAndLeavesTheUnknownList() {
		SharedData.set_AutoBooster_Or_Priority(context, false);
		PrefferedWifiActivity screen = track(Robolectric.buildActivity(PrefferedWifiActivity.class).setup()).get();
		screen.findViewById(R.id.btn_UnknownWiFiDetails).performClick();
		ListView list = screen.getListView();
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("Stranger", "FreeSpot"), rows(list));

		tap(list.getChildAt(1));
		WifiConfiguration joined = shadowOf(wifiManager).getWifiConfiguration(lastEnabled());
		assertEquals("\"FreeSpot\"", joined.SSID);
		assertEquals("FreeSpot", db.getOpenWIfiData().get(0).name);
		assertEquals(Arrays.asList("Stranger"), rows(list));
		screen.findViewById(R.id.linearLayoutForPriorityWiFi).performClick();
		assertTrue(rows(list).contains("FreeSpot"));
	}

	@Test
	public void theRefreshRedrawsTheUnknownListInBothScreens() {
		SharedData.set_AutoBooster_Or_Priority(context, false);
		List<ScanResult> scan = new ArrayList<ScanResult>(wifiManager.getScanResults());
		for (Activity screen : new Activity[] { track(Robolectric.buildActivity(PrefferedWifiActivity.class).setup()).get(),
				track(Robolectric.buildActivity(AutoBoosterActivity.class).setup()).get() }) {
			shadowOf(wifiManager).setScanResults(scan);
			screen.findViewById(R.id.btn_UnknownWiFiDetails).performClick();
			ListView list = ((ListActivity) screen).getListView();
			ShadowLooper.idleMainLooper();
			shadowOf(wifiManager).setScanResults(new ArrayList<ScanResult>(Arrays.asList(scan.get(3), scan.get(4),
					ShadowScanResult.newInstance("NewSpot", "00:00:00:00:00:06", "[ESS]", -60, 2412))));
			((Handler) ReflectionHelpers.getField(screen, "handler")).sendEmptyMessage(0);
			ShadowLooper.idleMainLooper();
			assertEquals(Arrays.asList("Stranger", "FreeSpot", "NewSpot"), rows(list));
			assertEquals(3, list.getCount());
		}
	}

	@Test
	public void aLocationIsAddedUnderItsNameAndItsChosenOrderIsUsed() {
		SharedData.set_AutoBooster_Or_Priority(context, false);
		PrefferedWifiActivity screen = track(Robolectric.buildActivity(PrefferedWifiActivity.class).setup()).get();
		TextView name = (TextView) screen.findViewById(R.id.edit_locationadd);
		name.setText("  ");
		screen.findViewById(R.id.btn_locationadd).performClick();
		assertEquals(LanguageDB.strEnterLocation, ShadowToast.getTextOfLatestToast());
		assertTrue(db.getAllLocation().isEmpty());

		name.setText("Cafe Street");
		screen.findViewById(R.id.btn_locationadd).performClick();
		assertEquals(Arrays.asList("HomeNet:1", "Office:2", "CafeOpen:3"), savedOrder("Cafe Street"));
		screen.findViewById(R.id.btn_locationDetails).performClick();
		ExpandableListView locations = (ExpandableListView) screen.findViewById(R.id.expandableListView_location);
		locations.expandGroup(0);
		ShadowLooper.idleMainLooper();
		assertEquals("Cafe Street", ((TextView) locations.getChildAt(0).findViewById(R.id.location_name)).getText().toString());
		locations.performItemClick(locations.getChildAt(1), 1, 0);
		Dialog order = ShadowDialog.getLatestDialog();
		drag((ListView) order.findViewById(android.R.id.list), 2, 0);
		order.dismiss();
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("CafeOpen:1", "HomeNet:2", "Office:3"), savedOrder("Cafe Street"));

		screen.onBackPressed();
		assertEquals(Arrays.asList("CafeOpen", "HomeNet", "Office"), rows(screen.getListView()));
		assertEquals(cafeId, lastEnabled());
	}

	@Test
	public void withoutAMobileRadioBothScreensTellTheWidgetWhenWiFiDrops() {
		SharedData.set_AutoBooster_Or_Priority(context, false);
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (Activity screen : new Activity[] { track(Robolectric.buildActivity(WiFiPriority.class).setup()).get(),
				track(Robolectric.buildActivity(AutoBoosterActivity.class).setup()).get() }) {
			shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
			shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
					NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
			shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
			((Handler) ReflectionHelpers.getField(screen, "handler")).sendEmptyMessage(1);
			ShadowLooper.idleMainLooper();
			boolean sent = false;
			for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
				sent |= LanguageDB.WIDGET_ALL_FIELD_UPDATE_WHEN_NO_CONNECTION.equals(intent.getAction());
			assertTrue(screen.getClass().getSimpleName(), sent);
		}
	}

	@Test
	public void autoBoosterListsKnownNetworksByStrengthAndJoinsTheStrongest() {
		AutoBoosterActivity screen = track(Robolectric.buildActivity(AutoBoosterActivity.class).setup()).get();
		assertEquals(Arrays.asList("CafeOpen", "HomeNet", "Office"), rows(screen.getListView()));
		assertEquals(cafeId, lastEnabled());
		screen.findViewById(R.id.btn_UnknownWiFiDetails).performClick();
		ListView list = screen.getListView();
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("Stranger", "FreeSpot"), rows(list));
		tap(list.getChildAt(1));
		assertEquals("\"FreeSpot\"", shadowOf(wifiManager).getWifiConfiguration(lastEnabled()).SSID);
		assertEquals(Arrays.asList("Stranger"), rows(list));
	}

	/** Opens the settings from a screen's settings button and sets the strength margin. */
	private void setMargin(Activity screen, int percent) {
		screen.findViewById(R.id.linearLayoutForWiFiSettings).performClick();
		Intent intent = shadowOf(screen).getNextStartedActivity();
		ActivityController<WiFiPrioritySettings> settings = track(Robolectric.buildActivity(WiFiPrioritySettings.class, intent).setup());
		((SeekBar) settings.get().findViewById(R.id.seekBaarForStrengthDiffrence)).setProgress(percent - 1);
		assertEquals(percent + "%", ((TextView) settings.get().findViewById(R.id.txtViewForStrengthDifference)).getText().toString());
		settings.pause().stop().destroy();
	}

	@Test
	public void theStrengthMarginSetInSettingsDecidesTheSwitch() {
		SharedData.set_AutoBooster_Or_Priority(context, false);
		setMargin(track(Robolectric.buildActivity(PrefferedWifiActivity.class).setup()).get(), 40);
		assertEquals(40, SharedData.get_Strength_Difference_Time(context));

		SharedData.set_AutoBooster_Or_Priority(context, true);
		AutoBoosterActivity screen = track(Robolectric.buildActivity(AutoBoosterActivity.class).setup()).get();
		assertEquals("CafeOpen is 27 points stronger, under the margin", null, shadowOf(wifiManager).getLastEnabledNetwork());
		setMargin(screen, 10);
		screen.findViewById(R.id.linearLayoutForRefresh).performClick();
		assertEquals(cafeId, lastEnabled());
	}

	@Test
	public void tutorialsShowTheirModeAndSkipOpensItOnlyFromTheMenu() {
		Intent fromMenu = new Intent(context, TutorialContent.class).putExtra("TutorialType", 1).putExtra("tutorial_source", "main_menu");
		TutorialContent tutorial = track(Robolectric.buildActivity(TutorialContent.class, fromMenu).setup()).get();
		assertEquals(context.getString(R.string.strPriorityOrder_tutorial_help1), ((TextView) tutorial.findViewById(R.id.txt_toptext)).getText().toString());
		tutorial.findViewById(R.id.btnSkip).performClick();
		assertEquals(PrefferedWifiActivity.class.getName(), shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
		assertTrue(tutorial.isFinishing());

		AutoBoosterActivity screen = track(Robolectric.buildActivity(AutoBoosterActivity.class).setup()).get();
		screen.findViewById(R.id.imgViewForMenu2).performClick();
		tutorial = track(Robolectric.buildActivity(TutorialContent.class, shadowOf(screen).getNextStartedActivity()).setup()).get();
		assertEquals(context.getString(R.string.strAutoBooster), ((TextView) tutorial.findViewById(R.id.txt_headername)).getText().toString());
		tutorial.findViewById(R.id.btnSkip).performClick();
		assertEquals(null, shadowOf(tutorial).getNextStartedActivity());
		assertTrue(tutorial.isFinishing());
	}

	/** The system reports the new link to the app's receiver. */
	private void linkChangesTo(String ssid) {
		connectedTo(ssid);
		context.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
		ShadowLooper.idleMainLooper();
	}

	/** Two ticks of the service's one-minute timer: the second one does the work. */
	private static void twoMinutes(AutoBooster service) {
		ReflectionHelpers.callInstanceMethod(service, "changeWiFiNetwork");
		ReflectionHelpers.callInstanceMethod(service, "changeWiFiNetwork");
		ShadowLooper.idleMainLooper();
	}

	private List<String> log() {
		List<String> rows = new ArrayList<String>();
		for (WifiLog row : db.getWifiLogData())
			rows.add(row.name + ":" + row.previ_autoboost + row.previ_loaction_priority + ">" + row.curr_autoboost + row.curr_loaction_priority);
		return rows;
	}

	@Test
	public void theServiceBoostsInAutoModeAndAfterAModeChangeJoinsTheTopPriority() {
		db.insertPriorityData("Home", "Office", 0);
		db.insertPriorityData("Home", "HomeNet", 1);
		db.insertPriorityData("Home", "CafeOpen", 2);
		linkChangesTo("HomeNet");
		AutoBooster service = Robolectric.buildService(AutoBooster.class, new Intent(context, AutoBooster.class)).create().startCommand(0, 1).get();
		service.timer.cancel();
		service.restart_timer.cancel();

		twoMinutes(service);
		assertEquals(cafeId, lastEnabled());
		linkChangesTo("CafeOpen");
		SharedData.set_AutoBooster_Or_Priority(context, false);
		twoMinutes(service);
		assertEquals(officeId, lastEnabled());
		linkChangesTo("Office");
		assertEquals(Arrays.asList("Wifi Priority Value:CafeOpen>Office", "Auto Boosted WiFi:HomeNet>CafeOpen"), log());

		shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
		twoMinutes(service);
		assertTrue("an unchanged link gets its IP refresh", broadcasts().contains("IP_ADDRESS_UPDATE"));
	}

	private static List<String> broadcasts() {
		List<String> actions = new ArrayList<String>();
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			actions.add(intent.getAction());
		return actions;
	}

	@Test
	public void theSmallWidgetBoostsToTheStrongestAndTheBoostIsLoggedOnce() {
		linkChangesTo("HomeNet");
		Intent tap = new Intent(context, Widget_Small.class).setAction("app_launcher");
		tap.setSourceBounds(new Rect(100, 200, 160, 260));
		new Widget_Small().onReceive(context, tap);
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(200, start.getIntExtra("top", 0));
		BoosterAnimationActivity boost = track(Robolectric.buildActivity(BoosterAnimationActivity.class, start).setup()).get();
		assertEquals(cafeId, lastEnabled());
		assertEquals("CafeOpen", db.getOpenWIfiData().get(0).name);

		linkChangesTo("CafeOpen");
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		assertEquals("WiFi is boosted to CafeOpen", ShadowToast.getTextOfLatestToast());
		assertTrue(boost.isFinishing());
		assertEquals(Arrays.asList("Auto Boosted WiFi:HomeNet>CafeOpen"), log());
	}

	@Test
	public void theOldPriorityScreenReordersAndSavesTheOrderAsANewLocation() {
		db.insertPriorityData("Home", "Office", 0);
		db.insertPriorityData("Home", "HomeNet", 1);
		db.insertPriorityData("Home", "CafeOpen", 2);
		SharedData.set_AutoBooster_Or_Priority(context, false);
		WiFiPriority screen = track(Robolectric.buildActivity(WiFiPriority.class).setup()).get();
		assertEquals("the new link is stored unquoted", "Office", SharedData.get_Connected_WiFi_SSID(context));
		ListView list = screen.getListView();
		assertEquals(Arrays.asList("Office", "HomeNet", "CafeOpen"), rows(list));
		drag(list, 2, 0);
		assertEquals(Arrays.asList("CafeOpen", "Office", "HomeNet"), rows(list));

		screen.findViewById(R.id.btnAddLocation).performClick();
		AddLocation add = track(Robolectric.buildActivity(AddLocation.class, shadowOf(screen).getNextStartedActivity()).setup()).get();
		((TextView) add.findViewById(R.id.editTextForLocationName)).setText("Evening");
		add.findViewById(R.id.btnSaveLocation).performClick();
		assertEquals(Arrays.asList("CafeOpen:1", "Office:2", "HomeNet:3"), savedOrder("Evening"));
		assertTrue(savedOrder("Home").isEmpty());
	}

	@Test
	public void aNewLocationTakesOnlyItsOwnNetworksFromAnotherLocation() {
		db.insertPriorityData("Home", "Office", 0);
		db.insertPriorityData("Home", "Elsewhere", 1);
		SharedData.set_AutoBooster_Or_Priority(context, false);
		WiFiPriority screen = track(Robolectric.buildActivity(WiFiPriority.class).setup()).get();
		screen.findViewById(R.id.btnAddLocation).performClick();
		AddLocation add = track(Robolectric.buildActivity(AddLocation.class, shadowOf(screen).getNextStartedActivity()).setup()).get();
		((TextView) add.findViewById(R.id.editTextForLocationName)).setText("Evening");
		add.findViewById(R.id.btnSaveLocation).performClick();
		assertEquals(Arrays.asList("Elsewhere:1"), savedOrder("Home"));
	}
}
