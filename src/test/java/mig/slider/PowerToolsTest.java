package mig.slider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.com.PrivacyPreference;
import app.com.superwifi.AppTestState;
import app.com.superwifi.BootReceiver;
import app.com.superwifi.R;
import app.com.superwifi.TrackMyIP;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.file.Files;
import java.util.Locale;
import java.util.concurrent.Callable;

import localserver.LocalServers;
import mig.datafirewall.DataFireWall;
import mig.networkspy.NetworkSpy;
import mig.networkspy.WifiApManager;
import mig.password.recovery.ExecTerminal;
import mig.password.recovery.PasswordRecovery_new;
import mig.whois.LookupWhoisTask;
import mig.whois.WhoIsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The Power tab's tools, opened from their tiles, through the local servers and the root shell stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PowerToolsTest.HotspotOnWifiManager.class)
public class PowerToolsTest {

	/** A phone whose hotspot is on; like the platform here, it has no setWifiApEnabled call. */
	@Implements(WifiManager.class)
	public static class HotspotOnWifiManager extends ShadowWifiManager {
		@Implementation
		protected boolean isWifiApEnabled() {
			return true;
		}
	}

	private Context context;

	@Before
	public void setUp() throws Exception {
		AppTestState.reset();
		context = RuntimeEnvironment.getApplication();
		new PrivacyPreference(context).setAccepted(true);
		LocalServers.start();
		LocalServers.SHELL_LOG.delete();
	}

	@SuppressWarnings("unchecked")
	private <T extends Activity> T openTile(int text, Class<T> type) {
		MainMenuNew menu = MainMenuNewTest.open();
		new MainMenuNewTest.CustomViewPagerAccess(menu).swipeTo(0);
		MainMenuNewTest.find(menu.getWindow().getDecorView(), menu.getString(text)).performClick();
		ShadowLooper.idleMainLooper();
		Intent next = shadowOf(menu).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** Lets background work and the main looper run until the condition holds (10 s at most). */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue("condition not met in time", condition.call());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** A phone connected by Wi-Fi or mobile data, with no networks in range. */
	private void connect(int type) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifiManager).setScanResults(new java.util.ArrayList<android.net.wifi.ScanResult>());
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.gateway = 0x0102000a; // 10.0.2.1, stored low byte first
		shadowOf(wifiManager).setDhcpInfo(dhcp);
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (int t : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE }) {
			NetworkInfo info = ShadowNetworkInfo.newInstance(t == type ? NetworkInfo.DetailedState.CONNECTED
					: NetworkInfo.DetailedState.DISCONNECTED, t, 0, true, t == type ? NetworkInfo.State.CONNECTED
					: NetworkInfo.State.DISCONNECTED);
			shadowOf(cm).setNetworkInfo(t, info);
			if (t == type)
				shadowOf(cm).setActiveNetworkInfo(info);
		}
	}

	@Test
	public void networkSpyListsTheHotspotsDevicesRescansAndShowsARow() throws Exception {
		File arp = File.createTempFile("arp", null);
		Files.copy(new File(LocalServers.DEVICE, "proc/net/arp").toPath(), arp.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		WifiApManager.arpFile = arp.getAbsolutePath();
		final NetworkSpy spy = openTile(R.string.strNetworkSpy, NetworkSpy.class);
		final ListView list = (ListView) spy.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter().getCount() == 2);

		Files.write(arp.toPath(), "127.0.0.4        0x1         0x2         0a:0b:0c:0d:0e:03     *        wlan0\n".getBytes(),
				java.nio.file.StandardOpenOption.APPEND);
		((Handler) ReflectionHelpers.getField(spy, "handler")).sendEmptyMessage(0);
		waitFor(() -> list.getAdapter().getCount() == 3);

		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		((View) ReflectionHelpers.getField(list.getChildAt(0).getTag(), "relativelayout")).performClick();
		Dialog details = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertEquals("a4:5e:60:d1:22:01", ((TextView) details.findViewById(R.id.txtViewForMacaddress)).getText().toString());
		assertEquals("127.0.0.2", ((TextView) details.findViewById(R.id.txtViewForIpAddress)).getText().toString());
		assertTrue(((TextView) details.findViewById(R.id.txtViewForSinceConnctd)).getText().toString().endsWith(" sec"));
		arp.delete();
	}

	@Test
	public void hotspotOnWithoutThePlatformCallOpensTetheringAndLeavesWiFiOn() throws Exception {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		NetworkSpy spy = openTile(R.string.strNetworkSpy, NetworkSpy.class);
		spy.openTethering(null);
		assertTrue(wifi.isWifiEnabled());
		assertEquals("com.android.settings.TetherSettings", shadowOf(spy).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void hotspotOffWithoutThePlatformCallOpensTethering() throws Exception {
		NetworkSpy spy = openTile(R.string.strNetworkSpy, NetworkSpy.class);
		MainMenuNewTest.find(spy.getWindow().getDecorView(), spy.getString(R.string.tools_hotspot_off)).performClick();
		assertEquals("com.android.settings.TetherSettings", shadowOf(spy).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void whoIsShowsTheRecordAndRefusesAnEmptyField() throws Exception {
		connect(ConnectivityManager.TYPE_WIFI);
		final WhoIsActivity whois = openTile(R.string.strWhoIs, WhoIsActivity.class);
		EditText field = (EditText) whois.findViewById(R.id.edit_searchbox);
		whois.whoisMessage(field);
		assertEquals("Please enter website.", ShadowToast.getTextOfLatestToast());

		field.setText("example.com");
		whois.whoisMessage(field);
		waitFor(() -> text(whois, R.id.whoisTextView).contains("Domain Name: EXAMPLE.COM"));
		assertTrue(text(whois, R.id.whoisTextView).contains("A.IANA-SERVERS.NET"));
		assertEquals(View.GONE, whois.findViewById(R.id.linear_loader).getVisibility());
	}

	@Test
	public void whoIsShowsTheNewerLookupAndAFailedLookupAsAnError() throws Exception {
		connect(ConnectivityManager.TYPE_WIFI);
		final WhoIsActivity whois = openTile(R.string.strWhoIs, WhoIsActivity.class);
		EditText field = (EditText) whois.findViewById(R.id.edit_searchbox);
		field.setText("example.com");
		whois.whoisMessage(field);
		field.setText("example.net");
		whois.whoisMessage(field);
		waitFor(() -> text(whois, R.id.whoisTextView).contains("Domain Name: EXAMPLE.NET"));

		LookupWhoisTask.whoisPort = 1;
		whois.whoisMessage(field);
		waitFor(() -> whois.findViewById(R.id.linear_loader).getVisibility() == View.GONE);
		assertEquals("No Internet Connection!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void networkInfoOnWiFiShowsTheAddressesAndTheCountry() throws Exception {
		connect(ConnectivityManager.TYPE_WIFI);
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		ReflectionHelpers.callInstanceMethod(info, "setInetAddress",
				ClassParameter.from(InetAddress.class, InetAddress.getByName("192.0.2.7")));
		shadowOf(wifiManager).setConnectionInfo(info);

		final TrackMyIP ip = openTile(R.string.strNetworkInfo, TrackMyIP.class);
		waitFor(() -> text(ip, R.id.txtViewForCountry).equals("US"));
		assertEquals("192.0.2.7", text(ip, R.id.txtViewForPrivateIP));
		assertEquals("127.0.0.1", text(ip, R.id.txtViewForPublicIP));
		assertEquals("10.0.2.1", text(ip, R.id.txtViewForGatewayIP));
		ImageView flag = (ImageView) ip.findViewById(R.id.imgViewForCountryFlag);
		assertEquals(R.drawable.flag_us, shadowOf(flag.getDrawable()).getCreatedFromResId());
		for (String code : Locale.getISOCountries())
			assertTrue(code, ip.getResources().getIdentifier("flag_" + code.toLowerCase(Locale.US), "drawable", ip.getPackageName()) != 0);
	}

	@Test
	public void networkInfoOnMobileDataShowsThisDevicesIPv4Address() throws Exception {
		connect(ConnectivityManager.TYPE_MOBILE);
		final TrackMyIP ip = openTile(R.string.strNetworkInfo, TrackMyIP.class);
		waitFor(() -> text(ip, R.id.txtViewForCountry).equals("US"));
		String shown = text(ip, R.id.txtViewForPrivateIP);
		assertTrue(shown, shown.matches("\\d+\\.\\d+\\.\\d+\\.\\d+"));
		InetAddress address = InetAddress.getByName(shown);
		assertFalse(address.isLoopbackAddress());
		assertNotNull(shown, NetworkInterface.getByInetAddress(address));
	}

	/** Another app on the phone that may use the network. */
	private void install(String name, int uid) {
		PackageInfo app = new PackageInfo();
		app.packageName = name;
		app.applicationInfo = new ApplicationInfo();
		app.applicationInfo.packageName = name;
		app.applicationInfo.uid = uid;
		app.requestedPermissions = new String[] { android.Manifest.permission.INTERNET };
		app.requestedPermissionsFlags = new int[] { PackageInfo.REQUESTED_PERMISSION_GRANTED };
		shadowOf(context.getPackageManager()).installPackage(app);
	}

	@Test
	public void dataFirewallListsAppsAndBackHandsTheRulesToTheRootShell() throws Exception {
		install("com.example.browser", 10123);
		install("com.example.mail", 10124);

		final DataFireWall firewall = openTile(R.string.strDataFirewall, DataFireWall.class);
		final ListView list = (ListView) firewall.findViewById(R.id.firewall_list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		CheckBox browserWiFi = null;
		for (int i = 0; i < 2; i++) {
			Object row = list.getAdapter().getView(i, null, list).getTag();
			CheckBox wifi = ReflectionHelpers.getField(row, "checkBoxForWiFi");
			assertTrue(wifi.isChecked());
			if (ReflectionHelpers.<TextView> getField(row, "txtViewForDataFirewallTitle").getText().toString().contains("browser"))
				browserWiFi = wifi;
		}
		browserWiFi.performClick();

		firewall.onBackPressed();
		waitFor(() -> LocalServers.SHELL_LOG.exists() && new String(Files.readAllBytes(LocalServers.SHELL_LOG.toPath())).contains("-j superwifi-reject"));
		String script = new String(Files.readAllBytes(LocalServers.SHELL_LOG.toPath()));
		assertTrue(script, script.contains("-A superwifi-wifi -m owner --uid-owner 10124 -j RETURN"));
		assertFalse(script, script.contains("-A superwifi-wifi -m owner --uid-owner 10123 "));
		assertTrue(script, script.contains("-A superwifi-3g -m owner --uid-owner 10123 -j RETURN"));
		assertTrue(firewall.isFinishing());
	}

	@Test
	public void dataFirewallHeaderBackArrowAlsoHandsTheRulesToTheRootShell() throws Exception {
		install("com.example.browser", 10123);
		final DataFireWall firewall = openTile(R.string.strDataFirewall, DataFireWall.class);
		final ListView list = (ListView) firewall.findViewById(R.id.firewall_list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		firewall.findViewById(R.id.imageView_back).performClick();
		waitFor(() -> LocalServers.SHELL_LOG.exists() && new String(Files.readAllBytes(LocalServers.SHELL_LOG.toPath())).contains("-j superwifi-reject"));
		assertTrue(firewall.isFinishing());
	}

	@Test
	public void bootAppliesFirewallRulesOnlyOnceTheyWereSaved() throws Exception {
		new BootReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
		Thread.sleep(1500);
		assertFalse(LocalServers.SHELL_LOG.exists());

		mig.datafirewall.Api.saveRules(context, mig.datafirewall.Api.getApps(context));
		new BootReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
		waitFor(() -> LocalServers.SHELL_LOG.exists() && new String(Files.readAllBytes(LocalServers.SHELL_LOG.toPath())).contains("-j superwifi-reject"));
	}

	@Test
	public void passwordRecoveryListsSavedNetworksAndTheirKeys() throws Exception {
		final PasswordRecovery_new recovery = openTile(R.string.strPasswordRecovery, PasswordRecovery_new.class);
		final ListView list = (ListView) recovery.findViewById(R.id.listViewForPasswords);
		waitFor(() -> list.getAdapter().getCount() == 2);
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		assertEquals("HomeNet", ((TextView) list.getChildAt(0).findViewById(R.id.txtViewForWiFiName)).getText().toString());
		assertEquals("office-secret-2", ((TextView) list.getChildAt(1).findViewById(R.id.txtViewForWiFiPassword)).getText().toString());
	}

	@Test
	public void passwordRecoveryFallsBackToTheConfigStoreAndSaysWhenNothingIsSaved() throws Exception {
		String[] stores = PasswordRecovery_new.configStoreFiles;
		PasswordRecovery_new.supplicantFile = "/data/misc/wifi/missing.conf";
		try {
			final PasswordRecovery_new fromStore = openTile(R.string.strPasswordRecovery, PasswordRecovery_new.class);
			waitFor(() -> ((ListView) fromStore.findViewById(R.id.listViewForPasswords)).getAdapter().getCount() == 1);
			assertEquals("CafeNet", ((PasswordRecovery_new.SavedWiFi) ((ListView) fromStore.findViewById(R.id.listViewForPasswords))
					.getAdapter().getItem(0)).ssid);

			PasswordRecovery_new.configStoreFiles = new String[] { "/data/misc/wifi/missing.xml" };
			final PasswordRecovery_new none = openTile(R.string.strPasswordRecovery, PasswordRecovery_new.class);
			waitFor(() -> none.findViewById(R.id.txtViewForNoPasswords).getVisibility() == View.VISIBLE);
			assertEquals(0, ((ListView) none.findViewById(R.id.listViewForPasswords)).getAdapter().getCount());
		} finally {
			PasswordRecovery_new.configStoreFiles = stores;
		}
	}

	@Test
	public void rootCheckAnswersRootRefusedAndMissingSu() throws Exception {
		assertTrue(new ExecTerminal().checkSu());
		ExecTerminal.suCommand = "false";
		assertFalse(new ExecTerminal().checkSu());
		ExecTerminal.suCommand = "no-such-su";
		ExecTerminal missing = new ExecTerminal();
		assertFalse(missing.checkSu());
		assertEquals(null, missing.execSu("id"));
	}
}
