package app.com.superwifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.util.concurrent.TimeUnit;

import localserver.DownloadHandler;
import localserver.LocalServers;
import localserver.UploadHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

/** The home-screen widgets, their taps and speed check, and WidgetService's redraw. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	private Context context;
	private String base;

	@Before
	public void setUp() throws Exception {
		AppTestState.reset();
		base = LocalServers.start();
		UploadHandler.lastReceived = 0;
		Widget.remoteViews = null;
		WidgetSpeed.isRunning = false;
		context = RuntimeEnvironment.getApplication();
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("HomeNet");
		shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		SharedData.set_Connected_WiFi_SSID(context, "HomeNet");
		SharedData.set_Last_WiFi_SSID(context, "OldNet");
		SharedData.set_Public_IP(context, "public-ip");
		SharedData.set_Private_IP(context, "private-ip");
		SharedData.set_Download_Speed(context, "12.5");
		SharedData.set_Upload_Speed(context, "3.25");
		SharedData.set_WiFi_Data_Usage(context, 3072);
		SharedData.set_Previous_WiFi_Data_Usage(context, 1024);
		SharedData.set_Activate_Or_Deactivate(context, true);
		SharedData.set_AutoBooster_Or_Priority(context, true);
	}

	/** What the large widget shows in a field, from the views the app last pushed to it. */
	private String shown(int id) {
		return ((TextView) Widget.remoteViews.apply(context, new FrameLayout(context)).findViewById(id)).getText().toString();
	}

	private void tap(Class<?> widget, String action) {
		context.sendBroadcast(new Intent(context, widget).setAction(action));
		ShadowLooper.idleMainLooper();
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	public void largeWidgetShowsTheStoredFieldsAndItsPriorityTapSwitches() {
		shadowOf(AppWidgetManager.getInstance(context)).createWidget(Widget.class, R.layout.widget_new);
		assertEquals("HomeNet", shown(R.id.txtViewForWidgetWiFiSSID));
		assertEquals("OldNet", shown(R.id.txtViewForWidgetLastWiFi));
		assertEquals("public-ip", shown(R.id.txtViewForWidgetPublicIP));
		assertEquals("private-ip", shown(R.id.txtViewForWidgetPrivateIP));
		assertEquals("2 MB", shown(R.id.txtViewForWidgetDataUsage));
		assertEquals("12.5", shown(R.id.txtViewForDownloadSpeed));
		assertEquals("3.25", shown(R.id.txtViewForUploadSpeed));
		assertEquals(context.getString(R.string.strActivated), shown(R.id.txtViewForWidgetWiFiPriorityStatus));
		assertEquals(context.getString(R.string.strAutoBoosterMode), shown(R.id.txtViewForWidgetWiFiPriorityMode));

		tap(Widget.class, "wifi_priority_status");
		assertFalse(SharedData.get_Activate_Or_Deactivate(context));
		assertEquals(context.getString(R.string.strDeactivated), shown(R.id.txtViewForWidgetWiFiPriorityStatus));
		tap(Widget.class, "wifi_priority_status");
		assertTrue(SharedData.get_Activate_Or_Deactivate(context));
	}

	@Test
	public void aWidgetPlacedBesideAnOlderOneGetsItsOwnViews() {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
		widgets.createWidget(Widget.class, R.layout.widget_new);
		int large = widgets.createWidget(Widget.class, R.layout.widget_new);
		assertEquals("HomeNet", ((TextView) widgets.getViewFor(large).findViewById(R.id.txtViewForWidgetWiFiSSID)).getText().toString());
		widgets.createWidget(Widget_Small.class, R.layout.widget_small);
		int small = widgets.createWidget(Widget_Small.class, R.layout.widget_small);
		assertTrue(widgets.getViewFor(small).findViewById(R.id.image_boost_wifi).hasOnClickListeners());
	}

	/** The size of the views as they go to the home screen. */
	private static int parceledSize(android.widget.RemoteViews views) {
		android.os.Parcel parcel = android.os.Parcel.obtain();
		views.writeToParcel(parcel, 0);
		int size = parcel.dataSize();
		parcel.recycle();
		return size;
	}

	/** The system's periodic update of every placed widget of the class. */
	private void periodicUpdate(Class<?> widget) {
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(context, widget).putExtra(
				AppWidgetManager.EXTRA_APPWIDGET_IDS, manager.getAppWidgetIds(new android.content.ComponentName(context, widget))));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void thePeriodicUpdateStartsTheWidgetsViewsAfreshAfterTaps() {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
		widgets.createWidget(Widget.class, R.layout.widget_new);
		int placed = parceledSize(Widget.remoteViews);
		for (int i = 0; i < 10; i++)
			tap(Widget.class, "wifi_priority_status");
		periodicUpdate(Widget.class);
		assertEquals(placed, parceledSize(Widget.remoteViews));
		assertEquals(context.getString(R.string.strActivated), shown(R.id.txtViewForWidgetWiFiPriorityStatus));

		widgets.createWidget(Widget_Small.class, R.layout.widget_small);
		int small = parceledSize(Widget_Small.remoteViews);
		periodicUpdate(Widget_Small.class);
		assertEquals(small, parceledSize(Widget_Small.remoteViews));
	}

	@Test
	public void widgetsAndTheirServiceWorkOnADeviceWithoutAMobileRadio() {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(AppWidgetManager.getInstance(context)).createWidget(Widget.class, R.layout.widget_new);
		assertEquals("HomeNet", shown(R.id.txtViewForWidgetWiFiSSID));
		tap(Widget.class, "wifi_priority_status");
		assertFalse(SharedData.get_Activate_Or_Deactivate(context));
		tap(Widget_Small.class, "app_launcher");
		assertEquals(BoosterAnimationActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

		Robolectric.buildService(WidgetService.class).create().startCommand(0, 1);
		SharedData.set_Connected_WiFi_SSID(context, "NewNet");
		context.sendBroadcast(new Intent(LanguageDB.WIDGET_ALL_FIELD_UPDATE));
		ShadowLooper.idleMainLooper();
		assertEquals("NewNet", shown(R.id.txtViewForWidgetWiFiSSID));
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		context.sendBroadcast(new Intent(LanguageDB.WIDGET_ALL_FIELD_UPDATE));
		ShadowLooper.idleMainLooper();
		assertEquals("NewNet", shown(R.id.txtViewForWidgetWiFiSSID));
	}

	@Test
	public void largeWidgetSpeedCheckShowsFiguresThatFollowTheServersBytes() throws Exception {
		DownloadHandler.delayMillis = 300;
		SharedData.set_Download_Speed(context, "");
		long begin = System.currentTimeMillis();
		tap(Widget.class, "check_speed");
		while (WidgetSpeed.isRunning && System.currentTimeMillis() - begin < 20000) {
			Thread.sleep(5);
			ShadowLooper.idleMainLooper();
		}
		long millis = System.currentTimeMillis() - begin;
		assertFalse(WidgetSpeed.isRunning);
		assertEquals(begin + 15000, alarms().peekNextScheduledAlarm().getTriggerAtMs(), 1000);

		String download = shown(R.id.txtViewForDownloadSpeed), upload = shown(R.id.txtViewForUploadSpeed);
		assertEquals(download, SharedData.get_Download_Speed(context));
		assertEquals(upload, SharedData.get_Upload_Speed(context));
		assertTrue(UploadHandler.lastReceived >= DownloadHandler.SIZE);
		double megabits = DownloadHandler.SIZE * 8 / 1024.0 / 1024.0;
		// each figure fits in the run
		double seconds = Math.max(megabits / Double.parseDouble(download), megabits / Double.parseDouble(upload));
		assertTrue(download + " " + upload + " mbps in " + millis + " ms", seconds <= millis / 1000.0);
	}

	@Test
	public void withoutAMobileRadioTheSpeedCheckAndTheAddressLookupFinish() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		tap(Widget.class, "check_speed");
		for (int i = 0; i < 4000 && WidgetSpeed.isRunning; i++) {
			Thread.sleep(5);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(SharedData.get_Upload_Speed(context), shown(R.id.txtViewForUploadSpeed));

		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		new UpdateIpAddressInfo(context, null).getIpAddress();
		boolean sent = false;
		for (int i = 0; i < 2000 && !sent; i++) {
			Thread.sleep(5);
			ShadowLooper.idleMainLooper();
			for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
				sent |= "WIFI_IP_ADDRESS_DETAILS".equals(intent.getAction());
		}
		assertTrue(sent);
	}

	@Test
	public void speedCheckStopsAtItsTimeLimitAndASecondTapStartsNothing() throws Exception {
		Utility.saveImageFile(new ByteArrayInputStream(new byte[DownloadHandler.SIZE]));
		WidgetSpeed.downloadURL = base + "speed/download?size=2000000000";
		tap(Widget.class, "check_speed");
		AsyncTask<?, ?, ?> running = ReflectionHelpers.getStaticField(Widget.class, "widgetSpeed");
		ShadowAlarmManager.ScheduledAlarm limit = alarms().peekNextScheduledAlarm();
		Thread.sleep(20);
		tap(Widget.class, "check_speed");
		assertEquals(1, alarms().getScheduledAlarms().size());
		assertEquals(limit.getTriggerAtMs(), alarms().peekNextScheduledAlarm().getTriggerAtMs());

		alarms().fireAlarm(limit);
		ShadowLooper.idleMainLooper();
		assertTrue(running.isCancelled());
		assertFalse(WidgetSpeed.isRunning);
		assertEquals(context.getString(R.string.strErrorConnecting), ShadowToast.getTextOfLatestToast());
		boolean redraw = false;
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			redraw |= LanguageDB.WIDGET_ALL_FIELD_UPDATE.equals(sent.getAction());
		assertTrue(redraw);
		for (int i = 0; i < 2000 && running.getStatus() != AsyncTask.Status.FINISHED; i++) {
			Thread.sleep(5);
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void widgetServiceRedrawsTheWidgetOnTheAppsBroadcasts() {
		Robolectric.buildService(WidgetService.class).create().startCommand(0, 1);
		SharedData.set_Connected_WiFi_SSID(context, "NewNet");
		SharedData.set_Download_Speed(context, "7.5");
		context.sendBroadcast(new Intent(LanguageDB.WIDGET_ALL_FIELD_UPDATE));
		ShadowLooper.idleMainLooper();
		assertEquals("NewNet", shown(R.id.txtViewForWidgetWiFiSSID));
		assertEquals("7.5", shown(R.id.txtViewForDownloadSpeed));
		assertEquals("2 MB", shown(R.id.txtViewForWidgetDataUsage));

		context.sendBroadcast(new Intent(LanguageDB.WIDGET_ALL_FIELD_UPDATE_WHEN_NO_CONNECTION));
		ShadowLooper.idleMainLooper();
		assertEquals("---", shown(R.id.txtViewForWidgetWiFiSSID));
		assertEquals("0.0", shown(R.id.txtViewForDownloadSpeed));
	}

	@Test
	public void smallWidgetTapOpensTheBoosterWithOrWithoutAPosition() {
		Intent tap = new Intent(context, Widget_Small.class).setAction("app_launcher");
		tap.setSourceBounds(new Rect(10, 20, 110, 120));
		context.sendBroadcast(tap);
		ShadowLooper.idleMainLooper();
		Intent booster = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(BoosterAnimationActivity.class.getName(), booster.getComponent().getClassName());
		assertEquals(20, booster.getIntExtra("top", -1));
		assertEquals(10, booster.getIntExtra("left", -1));

		tap(Widget_Small.class, "app_launcher");
		booster = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(BoosterAnimationActivity.class.getName(), booster.getComponent().getClassName());
		assertFalse(booster.hasExtra("top"));
		assertNotNull(Robolectric.buildActivity(BoosterAnimationActivity.class, booster).setup().get());
	}
}
