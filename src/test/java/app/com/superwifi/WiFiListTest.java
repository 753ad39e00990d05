package app.com.superwifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mig.DbHandler.DbHandler;
import mig.DbHandler.OpenNetData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowScanResult;

/** WiFiList: scan, known/unknown split, ordering, connecting, recording joined open networks. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSignalWifiManager.class)
public class WiFiListTest {

	private Context context;
	private WifiManager wifiManager;
	private DbHandler db;
	private int homeId, cafeId, officeId;
	private final ArrayList<ScanResult> known = new ArrayList<ScanResult>();
	private final ArrayList<ScanResult> unknown = new ArrayList<ScanResult>();

	@Before
	public void setUp() {
		AppTestState.reset();
		context = RuntimeEnvironment.getApplication();
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		wifiManager.setWifiEnabled(true);
		db = DbHandler.getInstanse(context);
		homeId = addNetwork("HomeNet", "*");
		cafeId = addNetwork("CafeOpen", null);
		officeId = addNetwork("Office", "*");
		shadowOf(wifiManager).setScanResults(new ArrayList<ScanResult>(Arrays.asList(
				scan("HomeNet", "00:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", -70),
				scan("HomeNet", "00:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", -60),
				scan("CafeOpen", "00:00:00:00:00:03", "[ESS]", -58),
				scan("Office", "00:00:00:00:00:04", "[WPA2-PSK-CCMP][ESS]", -90),
				scan("Stranger", "00:00:00:00:00:05", "[WPA2-PSK-CCMP][ESS]", -40))));
	}

	private int addNetwork(String ssid, String key) {
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + ssid + "\"";
		config.preSharedKey = key;
		return wifiManager.addNetwork(config);
	}

	private static ScanResult scan(String ssid, String bssid, String caps, int level) {
		return ShadowScanResult.newInstance(ssid, bssid, caps, level, 2412);
	}

	private void connectedTo(String ssid) {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(wifiManager).setConnectionInfo(info);
	}

	private static List<String> names(List<ScanResult> list) {
		List<String> names = new ArrayList<String>();
		for (ScanResult result : list)
			names.add(result.SSID + "@" + result.level);
		return names;
	}

	@Test
	public void autoBoosterSplitsKnownFromUnknownAndOrdersByStrength() {
		WiFiList wifiList = new WiFiList(known, unknown, true, wifiManager, db, context);
		wifiList.getWifiList();

		assertEquals(Arrays.asList("CafeOpen@-58", "HomeNet@-60", "HomeNet@-70", "Office@-90"), names(known));
		assertEquals(Arrays.asList("Stranger@-40"), names(unknown));
		assertEquals("the scan results are left as they were", 5, wifiManager.getScanResults().size());
	}

	@Test
	public void preferredModeOrdersByTheStoredLocationPriorityAndConnectsToTheFirst() {
		db.insertPriorityData("Home", "Office", 0);
		db.insertPriorityData("Home", "HomeNet", 1);
		db.insertPriorityData("Home", "CafeOpen", 2);
		connectedTo("CafeOpen");
		WiFiList wifiList = new WiFiList(known, unknown, false, wifiManager, db, context);
		wifiList.getWifiList();

		assertEquals(Arrays.asList("Office@-90", "HomeNet@-70", "HomeNet@-60", "CafeOpen@-58"), names(known));
		wifiList.setPriorityNetwork();
		assertEquals(officeId, (int) shadowOf(wifiManager).getLastEnabledNetwork().first);
		assertTrue(SharedData.get_Is_WiFi_Connected_Via_Location_Priority(context));
		assertTrue("secured networks are not recorded as open ones", db.getOpenWIfiData().isEmpty());
	}

	@Test
	public void autoBoosterJoinsTheStrongestAndRecordsItWhenItIsOpen() {
		connectedTo("Office");
		WiFiList wifiList = new WiFiList(known, unknown, true, wifiManager, db, context);
		wifiList.getWifiList();
		wifiList.setAutoStrongNetwork(false, false, false);

		assertEquals(cafeId, (int) shadowOf(wifiManager).getLastEnabledNetwork().first);
		List<OpenNetData> used = db.getOpenWIfiData();
		assertEquals(1, used.size());
		assertEquals("CafeOpen", used.get(0).name);
	}

	@Test
	public void openNetworkSearchAddsAndJoinsTheStrongestOpenNetwork() {
		shadowOf(wifiManager).setScanResults(new ArrayList<ScanResult>(Arrays.asList(
				scan("FreeAirport", "00:00:00:00:01:01", "[ESS]", -80),
				scan("FreeLibrary", "00:00:00:00:01:02", "[ESS]", -56),
				scan("Locked", "00:00:00:00:01:03", "[WPA2-PSK-CCMP][ESS]", -40))));
		connectedTo("<unknown ssid>");
		ArrayList<ScanResult> knownOpen = new ArrayList<ScanResult>();
		ArrayList<ScanResult> unknownOpen = new ArrayList<ScanResult>();
		WiFiList wifiList = new WiFiList(knownOpen, unknownOpen, wifiManager, context, db);
		wifiList.getOpenWiFiList();
		assertEquals(Arrays.asList("FreeLibrary@-56", "FreeAirport@-80"), names(unknownOpen));

		wifiList.setOpenNetwork();
		WifiConfiguration joined = shadowOf(wifiManager).getWifiConfiguration(shadowOf(wifiManager).getLastEnabledNetwork().first);
		assertEquals("\"FreeLibrary\"", joined.SSID);
		assertEquals("FreeLibrary", db.getOpenWIfiData().get(0).name);
	}
}
