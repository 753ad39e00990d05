package app.com.superwifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import mig.password.recovery.ExecTerminal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowScanResult;

/** Settings_new and the old Settings: values stored, shown again and read by the app. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSignalWifiManager.class)
public class SettingsTest {

	private Context context;
	private WifiManager wifiManager;

	@Before
	public void setUp() {
		AppTestState.reset();
		context = RuntimeEnvironment.getApplication();
		ExecTerminal.suCommand = "no-such-su";
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		wifiManager.setWifiEnabled(true);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void close(ActivityController<?> screen) {
		screen.pause().stop().destroy();
	}

	private int addNetwork(String ssid) {
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + ssid + "\"";
		config.preSharedKey = "*";
		return wifiManager.addNetwork(config);
	}

	private void connectedTo(String ssid) {
		AppTestState.connectedTo(wifiManager, ssid);
	}

	@Test
	public void settingsNewKeepsTheMarginShowsItAgainAndTheServiceSwitchesByIt() {
		ActivityController<Settings_new> screen = Robolectric.buildActivity(Settings_new.class).setup();
		((SeekBar) screen.get().findViewById(R.id.seekBaarForStrengthDiffrence)).setProgress(0);
		close(screen);
		assertEquals(1, SharedData.get_Strength_Difference_Time(context));
		assertEquals("1%", text(Robolectric.buildActivity(Settings_new.class).setup().get(), R.id.txtViewForStrengthDifference));

		addNetwork("HomeNet");
		int officeId = addNetwork("Office");
		// 44 and 53 points: closer than the default margin of 10, farther apart than 1.
		shadowOf(wifiManager).setScanResults(new ArrayList<ScanResult>(Arrays.asList(
				ShadowScanResult.newInstance("HomeNet", "00:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", -80, 2412),
				ShadowScanResult.newInstance("Office", "00:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", -76, 2412))));
		connectedTo("HomeNet");
		Robolectric.buildService(AutoBooster.class).create();
		AutoBooster.wifiList.getWifiList();
		AutoBooster.wifiList.setAutoStrongNetwork(false, false, true);
		assertEquals(officeId, (int) shadowOf(wifiManager).getLastEnabledNetwork().first);
	}

	/** The Wi-Fi broadcast after the booster switched networks, with the app in the background. */
	private void autoBoostedTo(String ssid) {
		SharedData.set_Is_WiFi_Connected_Via_Auto_Booster(context, true);
		AutoBooster.isConnectAutomatically = true;
		connectedTo(ssid);
		context.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void aNotificationKindSwitchedOffInSettingsNewPostsNothing() {
		ActivityManager.RunningTaskInfo otherApp = new ActivityManager.RunningTaskInfo();
		otherApp.topActivity = new ComponentName("other.app", "other.app.Main");
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(otherApp));
		NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		SharedData.set_Connected_WiFi_SSID(context, "HomeNet");

		autoBoostedTo("CafeNet");
		Notification posted = shadowOf(notifications).getNotification(1);
		assertEquals(context.getString(R.string.strAutoBoostedTo) + " CafeNet", shadowOf(posted).getContentText().toString());
		notifications.cancelAll();

		ActivityController<Settings_new> screen = Robolectric.buildActivity(Settings_new.class).setup();
		screen.get().findViewById(R.id.relativeLayoutForPushNotifications).performClick();
		screen.get().findViewById(R.id.checkBoxForWiFiPriority).performClick();
		close(screen);
		autoBoostedTo("Office");
		assertEquals("Office", SharedData.get_Connected_WiFi_SSID(context));
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
	}

	@Test
	public void oldSettingsKeepsItsValuesAndOpensBothTutorials() {
		ActivityController<Settings> screen = Robolectric.buildActivity(Settings.class).setup();
		Settings settings = screen.get();
		settings.findViewById(R.id.checkBoxForNotificationsSound).performClick();
		settings.findViewById(R.id.relativeLayoutForPushNotifications).performClick();
		assertTrue(settings.findViewById(R.id.btnNotificationTutorial).isShown());
		settings.findViewById(R.id.btnNotificationTutorial).performClick();
		assertEquals(NotificationTutorial.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		assertTrue(settings.isFinishing());
		close(screen);
		assertFalse(SharedData.get_Notification_Alert(context));

		settings = Robolectric.buildActivity(Settings.class).setup().get();
		assertFalse(((CheckBox) settings.findViewById(R.id.checkBoxForNotificationsSound)).isChecked());
		settings.findViewById(R.id.relativeLayoutForPrompts).performClick();
		assertTrue(settings.findViewById(R.id.btnBackgroundPromptTutorial).isShown());
		settings.findViewById(R.id.btnBackgroundPromptTutorial).performClick();
		assertEquals(BackgroundPromptTutorial.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}
}
