package app.com.opennet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.com.PrivacyPreference;
import app.com.superwifi.AppTestState;
import app.com.superwifi.CustomPrompt;
import app.com.superwifi.LanguageDB;
import app.com.superwifi.R;
import app.com.superwifi.RealSignalWifiManager;
import app.com.superwifi.SharedData;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.maps.MapView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import localserver.LocalServers;
import mig.DbHandler.DbHandler;
import mig.Route.map.FatchHotSpot;
import mig.Route.map.PlacesMapActivity;
import mig.opennet.AddHotSpot;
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
import org.robolectric.shadows.ShadowWifiInfo;

/** Open Net from the Tools tab: hotspot map, used Wi-Fi, policies, the notification, the old screens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSignalWifiManager.class)
public class OpenNetTest {

	private Context context;
	private WifiManager wifiManager;
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	@Before
	public void setUp() throws Exception {
		AppTestState.reset();
		LocalServers.start();
		context = RuntimeEnvironment.getApplication();
		new PrivacyPreference(context).setAccepted(true);
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		wifiManager.setWifiEnabled(true);
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
	}

	@After
	public void tearDown() {
		for (ActivityController<?> controller : opened)
			controller.pause().stop().destroy();
	}

	private void at(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.getAsBoolean());
	}

	/** Shares a hotspot from the given place the way the app does, and waits until the server has it. */
	private void postFrom(final String name, final double latitude, final double longitude) throws InterruptedException {
		at(latitude, longitude);
		new AddHotSpot(context).postHotSoptToMigital(name, "0", "open", "54 MBPS", "Strong", "[ESS]");
		waitFor(() -> nearby(latitude, longitude).contains("\"" + name + "\""));
	}

	private String nearby(double latitude, double longitude) {
		return new FatchHotSpot(context).fetchHotSpot("" + latitude, "" + longitude);
	}

	private <T extends Activity> T open(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		opened.add(controller);
		ShadowLooper.idleMainLooper();
		return controller.get();
	}

	/** Opens Open Net the way the user does: Tools tab, then its tile. */
	private OpenNetMain openFromTools() {
		MainMenuNew menu = open(MainMenuNew.class, new Intent(context, MainMenuNew.class));
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		menu.findViewById(R.id.linear_tools).performClick();
		ShadowLooper.idleMainLooper();
		findText(menu.getWindow().getDecorView(), menu.getString(R.string.strOpenNet)).performClick();
		return open(OpenNetMain.class, shadowOf(menu).getNextStartedActivity());
	}

	/** The clickable view showing this text. */
	private static View findText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
			while (!root.isClickable())
				root = (View) root.getParent();
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = findText(((ViewGroup) root).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	private static Fragment page(OpenNetMain main, int position) {
		return ((PageAdapter) ((CustomViewPager) main.findViewById(R.id.myviewpager)).getAdapter()).getItem(position);
	}

	private static List<String> titles(GoogleMap map) {
		List<String> titles = new ArrayList<String>();
		for (Marker marker : map.markers)
			titles.add(marker.getTitle());
		return titles;
	}

	private static List<String> rows(ListView list, int textId) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
		return rows;
	}

	private void inRange(ScanResult... results) {
		shadowOf(wifiManager).setScanResults(new ArrayList<ScanResult>(Arrays.asList(results)));
	}

	private static ScanResult scan(String ssid, String caps, int level) {
		return ShadowScanResult.newInstance(ssid, "00:00:00:00:00:" + (70 + level), caps, level, 2412);
	}

	private void joinedTo(String ssid, int networkId) {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(info).setNetworkId(networkId);
		shadowOf(wifiManager).setConnectionInfo(info);
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	private static void answer(int button) {
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	@Test
	public void hotspotsTabMarksTheServersHotspotsNearTheLastPlaceAndFindsAPlaceByName() throws Exception {
		postFrom("LouvreFree", 48.8606, 2.3376);
		postFrom("ChowkFree", 28.6562, 77.2410);
		at(28.6139, 77.2090);

		OpenNetMain main = openFromTools();
		Hotspot_new hotspots = (Hotspot_new) page(main, 0);
		final GoogleMap map = ((SupportMapFragment) hotspots.getChildFragmentManager().findFragmentById(R.id.mapView)).getMap();
		waitFor(() -> titles(map).contains("ChowkFree"));
		assertFalse("Paris is too far from Delhi", titles(map).contains("LouvreFree"));

		int markers = map.markers.size();
		EditText search = (EditText) hotspots.getView().findViewById(R.id.searchdata);
		search.setText("   ");
		hotspots.getView().findViewById(R.id.search_button).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("an empty search does nothing", markers, map.markers.size());

		search.setText("Paris");
		hotspots.getView().findViewById(R.id.search_button).performClick();
		waitFor(() -> map.markers.size() > markers);
		Marker paris = map.markers.get(map.markers.size() - 1);
		assertEquals("Paris", paris.getTitle());
		assertEquals(48.8566, paris.getPosition().latitude, 1e-6);
		assertEquals(2.3522, paris.getPosition().longitude, 1e-6);
	}

	@Test
	public void usedWifiTabListsTheJoinedOpenNetworksAndALongPressDeletesOne() {
		DbHandler db = DbHandler.getInstanse(context);
		db.insertOpenNetData("CafeOpen", System.currentTimeMillis());
		db.insertOpenNetData("LibraryOpen", System.currentTimeMillis());

		OpenNetMain main = openFromTools();
		main.findViewById(R.id.linearLayoutForUsedWifi).performClick();
		View used = page(main, 1).getView();
		ListView list = (ListView) used.findViewById(R.id.listViewRecentlyUsedWifi_new);
		assertEquals(2, list.getAdapter().getCount());

		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		assertEquals(LanguageDB.strDeletePrompt, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtViewForCustomDialog)).getText().toString());
		answer(R.id.btnYes);
		assertEquals(1, db.getOpenWIfiData().size());
		assertEquals(1, list.getAdapter().getCount());

		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		answer(R.id.btnYes);
		assertTrue(db.getOpenWIfiData().isEmpty());
		assertEquals(View.VISIBLE, used.findViewById(R.id.txtNoWifi).getVisibility());
	}

	@Test
	public void policiesSearchListsTheOpenNetworksInRangeStrongestFirst() throws Exception {
		inRange(scan("FreeAirport", "[ESS]", -80), scan("Locked", "[WPA2-PSK-CCMP][ESS]", -40),
				scan("FreeLibrary", "[ESS]", -56));
		OpenNetMain main = openFromTools();
		main.findViewById(R.id.linearLayoutForPolicies).performClick();
		final View policies = page(main, 2).getView();
		policies.findViewById(R.id.search_button).performClick();
		assertEquals(View.VISIBLE, main.linear_loader.getVisibility());

		final ListView list = (ListView) policies.findViewById(R.id.listViewForOpenNet);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(Arrays.asList("FreeLibrary", "FreeAirport"), rows(list, R.id.txtViewForUnknownWiFiSSID));
		assertEquals(View.GONE, main.linear_loader.getVisibility());
		assertEquals(View.GONE, policies.findViewById(R.id.search_button).getVisibility());
		assertNull("auto-connect is off: nothing is joined", shadowOf(wifiManager).getLastEnabledNetwork());
	}

	@Test
	public void autoConnectJoinsRecordsAndSharesTheStrongestOpenNetwork() throws Exception {
		at(51.5072, -0.1276);
		joinedTo("HomeNet", 1);
		SharedData.set_Connected_WiFi_SSID(context, "HomeNet");
		inRange(scan("FreeAirport", "[ESS]", -80), scan("FreeLibrary", "[ESS]", -56));
		OpenNetMain main = openFromTools();
		View policies = page(main, 2).getView();
		policies.findViewById(R.id.checkBoxForAutoConnectOpenWiFi).performClick();
		policies.findViewById(R.id.search_button).performClick();

		final ListView list = (ListView) policies.findViewById(R.id.listViewForOpenNet);
		waitFor(() -> list.getAdapter() != null);
		assertEquals("\"FreeLibrary\"", shadowOf(wifiManager).getWifiConfiguration(
				shadowOf(wifiManager).getLastEnabledNetwork().first).SSID);
		assertEquals("FreeLibrary", DbHandler.getInstanse(context).getOpenWIfiData().get(0).name);
		ListView used = (ListView) page(main, 1).getView().findViewById(R.id.listViewRecentlyUsedWifi_new);
		assertEquals(1, used.getAdapter().getCount());
		waitFor(() -> nearby(51.5072, -0.1276).contains("\"FreeLibrary\""));
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			assertFalse("the joined network is still the stored one", "IP_ADDRESS_UPDATE".equals(sent.getAction()));
	}

	@Test
	public void noOpenNetworkInRangeOffersToSearchAgain() throws Exception {
		inRange(scan("Locked", "[WPA2-PSK-CCMP][ESS]", -40));
		OpenNetMain main = openFromTools();
		View policies = page(main, 2).getView();
		policies.findViewById(R.id.search_button).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomPrompt && ShadowDialog.getLatestDialog().isShowing());
		assertEquals(LanguageDB.strSearchOpenNet, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtViewForCustomDialog)).getText().toString());

		inRange(scan("FreeCafe", "[ESS]", -60));
		answer(R.id.btnYes);
		final ListView list = (ListView) policies.findViewById(R.id.listViewForOpenNet);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(Arrays.asList("FreeCafe"), rows(list, R.id.txtViewForUnknownWiFiSSID));
	}

	@Test
	public void wifiStateBroadcastWhileJoinedToNothingNotifiesOpenNetworksAndItsTapListsThem() {
		NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		inRange(scan("FreeCafe", "[ESS]", -60), scan("Locked", "[WPA2-PSK-CCMP][ESS]", -40));
		joinedTo("HomeNet", 4);
		context.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
		ShadowLooper.idleMainLooper();
		assertNull("joined: no notice", shadowOf(notifications).getNotification(115));

		joinedTo("<unknown ssid>", -1);
		context.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
		ShadowLooper.idleMainLooper();
		Notification notice = shadowOf(notifications).getNotification(115);
		assertNotNull("on, joined to nothing: notified", notice);
		assertEquals(LanguageDB.strOpenNetAvailable, shadowOf(notice).getContentText().toString());

		Intent tap = shadowOf(notice.contentIntent).getSavedIntent();
		OpenNetMain main = open(OpenNetMain.class, tap);
		View policies = page(main, 2).getView();
		assertEquals(Arrays.asList("FreeCafe"), rows((ListView) policies.findViewById(R.id.listViewForOpenNet), R.id.txtViewForUnknownWiFiSSID));
		assertEquals(View.GONE, policies.findViewById(R.id.search_button).getVisibility());
	}

	@Test
	public void oldHotspotMapWaitsForAPositionThenMarksTheServersHotspots() throws Exception {
		PlacesMapActivity map = open(PlacesMapActivity.class, new Intent(context, PlacesMapActivity.class));
		assertNull("no position: no fetch and no progress dialog", ShadowDialog.getLatestDialog());
		((EditText) map.findViewById(R.id.searchdata)).setText("Atlantis");
		map.findViewById(R.id.search_button).performClick();
		assertNull(ShadowDialog.getLatestDialog());

		postFrom("MarketFree", 48.8530, 2.3499);
		((EditText) map.findViewById(R.id.searchdata)).setText("Paris");
		map.findViewById(R.id.search_button).performClick();
		final MapView view = (MapView) map.findViewById(R.id.mapView);
		waitFor(() -> !view.getOverlays().isEmpty());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void oldUsedWifiScreenListsTheJoinedOpenNetworks() {
		DbHandler.getInstanse(context).insertOpenNetData("CafeOpen", System.currentTimeMillis());
		Activity used = open(mig.opennet.OpenNet.class, new Intent(context, mig.opennet.OpenNet.class));
		assertEquals(1, ((ListView) used.findViewById(R.id.listViewRecentlyUsedWifi)).getAdapter().getCount());
	}

	@Test
	public void oldPoliciesScreenOpensFromAPlainIntentAndListsTheOpenNetworks() throws Exception {
		inRange(scan("FreeAirport", "[ESS]", -80), scan("FreeLibrary", "[ESS]", -56));
		Activity policies = open(app.com.superwifi.OpenNet.class, new Intent(context, app.com.superwifi.OpenNet.class));
		policies.findViewById(R.id.search_button).performClick();
		final ListView list = (ListView) policies.findViewById(R.id.listViewForOpenNet);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(Arrays.asList("FreeLibrary", "FreeAirport"), rows(list, R.id.txtViewForUnknownWiFiSSID));
	}
}
