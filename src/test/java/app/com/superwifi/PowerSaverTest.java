package app.com.superwifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.Spinner;

import localserver.LocalServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/** The power saver: its screen stores the values, its receiver switches unused Wi-Fi off and on. */
@RunWith(RobolectricTestRunner.class)
public class PowerSaverTest {

	private Context context;
	private WifiManager wifiManager;
	private ConnectivityManager connectivity;
	private PendingIntent alarm;

	@Before
	public void setUp() throws Exception {
		AppTestState.reset();
		context = RuntimeEnvironment.getApplication();
		LocalServers.start();
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		wifiManager.setWifiEnabled(true);
		connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);

		// The screen: power saver and auto connect on, both waits at "2 Minute"; it starts the alarm.
		ActivityController<PowerSaver> screen = Robolectric.buildActivity(PowerSaver.class).setup();
		PowerSaver powerSaver = screen.get();
		powerSaver.findViewById(R.id.checkBoxForEnablePowerSaver).performClick();
		powerSaver.findViewById(R.id.checkBoxForAutoConnect).performClick();
		// A chosen item is reported once the spinner lays it out, as on a device.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		((Spinner) powerSaver.findViewById(R.id.spinnerForConnTimeOut)).setSelection(0);
		((Spinner) powerSaver.findViewById(R.id.spinnerForAutoConnectInterval)).setSelection(0);
		ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
		System.clearProperty("robolectric.useRealSpinnerSelection");
		screen.pause().stop().destroy();
		assertEquals(2, context.getSharedPreferences(PowerSaver.PREFERENCE_NAME, 0).getInt(PowerSaver.CONN_TIME_OUT_VALUE, 0));
		alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation;
	}

	/** The alarm fires, every 20 seconds, this many times; as on a device, each goes to a new receiver. */
	private void ticks(int count) throws Exception {
		Intent intent = shadowOf(alarm).getSavedIntent();
		assertEquals(PowerSaverReceiver.class.getName(), intent.getComponent().getClassName());
		for (int i = 0; i < count; i++)
			new PowerSaverReceiver().onReceive(context, intent);
	}

	/** A known network is in reach: switching Wi-Fi on joins it. */
	private void networkInReach() {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("HomeNet");
		shadowOf(wifiManager).setConnectionInfo(info);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(connectivity).setActiveNetworkInfo(wifi);
	}

	@Test
	public void unusedWiFiGoesOffAfterTheTimeoutAndComesBackWhenTheProbeAnswers() throws Exception {
		ticks(5);
		assertTrue(wifiManager.isWifiEnabled());
		ticks(1);
		assertFalse(wifiManager.isWifiEnabled());
		assertTrue(SharedData.get_Is_WiFi_Disabled_Via_Power_Saver(context));

		// The retry after the 2-minute interval joins it and the local probe answers, so Wi-Fi stays on.
		networkInReach();
		ticks(5);
		assertFalse(wifiManager.isWifiEnabled());
		ticks(1);
		assertTrue(wifiManager.isWifiEnabled());
		assertFalse(SharedData.get_Is_WiFi_Disabled_Via_Power_Saver(context));
	}

	@Test
	public void idleTimeCountsAfreshOnceWiFiIsUsed() throws Exception {
		ticks(4);
		networkInReach();
		ticks(1);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		ticks(4);
		assertTrue(wifiManager.isWifiEnabled());
	}

	@Test
	public void autoConnectStopsRetryingAfterThirtyMinutes() throws Exception {
		ticks(6);
		assertFalse(wifiManager.isWifiEnabled());
		networkInReach();
		context.getSharedPreferences(PowerSaver.PREFERENCE_NAME, 0).edit()
				.putInt(PowerSaver.AUTO_CONN_DURATION_COUNTER, 30 * 60 + 20).commit();
		ticks(6);
		assertFalse(wifiManager.isWifiEnabled());
	}

	@Test
	public void aProbeThatGetsNoAnswerCountsAsUnusedWithinTheTick() throws Exception {
		// a server that takes the connection, stays silent for 30 seconds and then goes away
		final java.net.ServerSocket silent = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
		Thread holder = new Thread(() -> {
			try (java.net.Socket connection = silent.accept()) {
				Thread.sleep(30000);
				silent.close();
			} catch (Exception e) {
				// the test is over
			}
		});
		holder.setDaemon(true);
		holder.start();
		PowerSaverReceiver.PROBE_URL = "http://127.0.0.1:" + silent.getLocalPort() + "/";
		ticks(5);
		networkInReach();
		long start = System.currentTimeMillis();
		ticks(1);
		assertTrue(System.currentTimeMillis() - start < 25000);
		assertFalse(wifiManager.isWifiEnabled());
		silent.close();
	}
}
