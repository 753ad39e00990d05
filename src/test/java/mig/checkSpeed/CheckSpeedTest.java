package mig.checkSpeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.com.PrivacyPreference;
import app.com.superwifi.AppTestState;
import app.com.superwifi.LanguageDB;
import app.com.superwifi.R;
import app.com.superwifi.SharedData;
import app.com.superwifi.Utility;
import app.com.superwifi.WidgetSpeed;

import java.util.List;
import java.util.concurrent.TimeUnit;

import localserver.DownloadHandler;
import localserver.LocalServers;
import localserver.UploadHandler;
import mig.DbHandler.DbHandler;
import mig.DbHandler.WifiLog;
import mig.slider.MainMenuNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The speed tests of the Tools tab and of CheckSpeed_new against the local server, the history and the unit. */
@RunWith(RobolectricTestRunner.class)
public class CheckSpeedTest {

	private static final String DEAD = "http://127.0.0.1:1/";
	private Context context;
	private DbHandler db;

	@Before
	public void setUp() throws Exception {
		AppTestState.reset();
		LocalServers.start();
		UploadHandler.lastReceived = 0;
		DownloadHandler.delayMillis = 300;
		context = RuntimeEnvironment.getApplication();
		new PrivacyPreference(context).setAccepted(true);
		db = DbHandler.getInstanse(context);
	}

	/** Clicks start, waits until the run has ended (start enabled again) and gives its time in ms. */
	private static long run(View start) throws InterruptedException {
		long begin = System.currentTimeMillis();
		start.performClick();
		while (!start.isEnabled() && System.currentTimeMillis() - begin < 20000) {
			Thread.sleep(5);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(start.isEnabled());
		return System.currentTimeMillis() - begin;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Seconds the server's file takes at a shown speed such as "812.5 kbps" or "0.79 mbps". */
	private static double seconds(String speed) {
		String[] parts = speed.split(" ");
		double kilobits = Double.parseDouble(parts[0]) * ("mbps".equals(parts[1]) ? 1024 : 1);
		assertTrue(speed, kilobits > 0);
		return DownloadHandler.SIZE * 8 / 1024.0 / kilobits;
	}

	/**
	 * The server got the whole file back, and the ping plus the file's bytes at the shown speeds
	 * fit in the run; the ping covers the server's delay; the stored row and log hold the shown
	 * figures, the ping in ms.
	 */
	private void assertRun(long millis, String ping, String download, String upload, String unit) {
		assertTrue(UploadHandler.lastReceived >= DownloadHandler.SIZE);
		assertTrue(ping, Integer.parseInt(ping.replace(" ms", "")) >= DownloadHandler.delayMillis);
		double seconds = Integer.parseInt(ping.replace(" ms", "")) / 1000.0 + seconds(download) + seconds(upload);
		assertTrue(ping + " " + download + " " + upload + " in " + millis + " ms", seconds <= millis / 1000.0);
		SpeedData row = db.getCheckSpeedHistory().get(0);
		assertEquals(ping, row.getPing() + " ms");
		assertEquals(download, row.getDownload() + " " + unit);
		assertEquals(upload, row.getUpload() + " " + unit);
		assertEquals(unit, row.getSpeed_unit());
		WifiLog log = db.getWifiLogData().get(0);
		assertEquals("Check Speed", log.name);
		assertEquals(ping, log.check_speed_ping);
		assertEquals(download, log.check_speed_download);
		assertEquals(upload, log.check_speed_upload);
	}

	/** A run with no server reachable: the message once, and no history or log row. */
	private void assertNoNetworkRun(View start) throws InterruptedException {
		run(start);
		assertEquals(LanguageDB.strNoNetworkConnection, ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());
		assertTrue(db.getCheckSpeedHistory().isEmpty());
		assertTrue(db.getWifiLogData().isEmpty());
	}

	private MainMenuNew toolsTab() {
		MainMenuNew menu = Robolectric.buildActivity(MainMenuNew.class).setup().get();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		menu.findViewById(R.id.linear_tools).performClick();
		return menu;
	}

	@Test
	public void toolsTabMeasuresAndStoresAndAFailedUploadStoresNoOldFigure() throws Exception {
		MainMenuNew menu = toolsTab();
		long millis = run(menu.findViewById(R.id.btnStart));
		String download = text(menu, R.id.txtViewForSpeedDownload);
		assertRun(millis, text(menu, R.id.txtViewForping), download, text(menu, R.id.txtViewForSpeedUpload), "kbps");

		WidgetSpeed.uploadURL = DEAD;
		run(menu.findViewById(R.id.btnStart));
		assertEquals(LanguageDB.strNoNetworkConnection, ShadowToast.getTextOfLatestToast());
		List<SpeedData> history = db.getCheckSpeedHistory();
		assertEquals(2, history.size());
		assertEquals("0.0", history.get(0).getUpload());
		assertEquals(text(menu, R.id.txtViewForSpeedDownload), history.get(0).getDownload() + " kbps");
	}

	@Test
	public void toolsTabWithoutNetworkSaysSoAndStoresNothing() throws Exception {
		WidgetSpeed.downloadURL = WidgetSpeed.uploadURL = DEAD;
		assertNoNetworkRun(toolsTab().findViewById(R.id.btnStart));
	}

	@Test
	public void checkSpeedScreenMeasuresAndStores() throws Exception {
		CheckSpeed_new screen = Robolectric.buildActivity(CheckSpeed_new.class).setup().get();
		long millis = run(screen.findViewById(R.id.btnCheckSpeedStart));
		assertRun(millis, text(screen, R.id.txtViewForCheckSpeedPing), text(screen, R.id.txtViewForCheckSpeedDownload),
				text(screen, R.id.txtViewForCheckSpeedUpload), "kbps");
	}

	@Test
	public void checkSpeedScreenWithoutNetworkSaysSoAndStoresNothing() throws Exception {
		WidgetSpeed.downloadURL = WidgetSpeed.uploadURL = DEAD;
		assertNoNetworkRun(Robolectric.buildActivity(CheckSpeed_new.class).setup().get().findViewById(R.id.btnCheckSpeedStart));
	}

	@Test
	public void unitChosenInSettingsIsUsedByTheNextTest() throws Exception {
		CheckSpeed_new screen = Robolectric.buildActivity(CheckSpeed_new.class).setup().get();
		screen.findViewById(R.id.btnCheckSpeedSettings).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		CheckSpeedSettings settings = Robolectric.buildActivity(CheckSpeedSettings.class, next).setup().get();
		settings.findViewById(R.id.btnKbps).performClick();
		assertEquals("mbps", SharedData.get_Display_Speed_Unit(context));

		long millis = run(screen.findViewById(R.id.btnCheckSpeedStart));
		assertRun(millis, text(screen, R.id.txtViewForCheckSpeedPing), text(screen, R.id.txtViewForCheckSpeedDownload),
				text(screen, R.id.txtViewForCheckSpeedUpload), "mbps");
	}

	@Test
	public void clearingAHistoryWithNoListYetKeepsTheScreenOpen() throws Exception {
		CheckSpeedHistory history = Robolectric.buildActivity(CheckSpeedHistory.class).setup().get();
		history.findViewById(R.id.txtViewCheckSpeedClearHistory).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(!history.isFinishing() && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.GONE, history.findViewById(R.id.txtViewCheckSpeedClearHistory).getVisibility());
	}

	@Test
	public void historyListsNewestFirstAndClears() throws Exception {
		db.insertCheckSpeedHistory("WiFi", "1500000000000", "3", "800", "700", "kbps");
		db.insertCheckSpeedHistory("Mobile", "1600000000000", "5", "1.5", "0.9", "mbps");
		CheckSpeedHistory history = Robolectric.buildActivity(CheckSpeedHistory.class).setup().get();
		ListView list = (ListView) history.findViewById(R.id.history_list);
		for (int i = 0; i < 400 && list.getAdapter() == null; i++) {
			Thread.sleep(5);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(2, list.getAdapter().getCount());
		View newest = list.getAdapter().getView(0, null, list);
		assertEquals(Utility.getDate("1600000000000"), ((TextView) newest.findViewById(R.id.time_view)).getText().toString());
		assertEquals("5ms", ((TextView) newest.findViewById(R.id.ping_text)).getText().toString());
		assertEquals("1.5mbps", ((TextView) newest.findViewById(R.id.download_text)).getText().toString());
		View older = list.getAdapter().getView(1, null, list);
		assertEquals("700kbps", ((TextView) older.findViewById(R.id.upload_text)).getText().toString());

		history.findViewById(R.id.txtViewCheckSpeedClearHistory).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(db.getCheckSpeedHistory().isEmpty());
		assertEquals(View.GONE, history.findViewById(R.id.txtViewCheckSpeedClearHistory).getVisibility());
	}
}
