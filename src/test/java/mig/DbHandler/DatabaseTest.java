package mig.DbHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import app.com.PrivacyPreference;
import app.com.superwifi.AppTestState;

import java.io.File;
import java.util.List;

import mig.checkSpeed.SpeedData;
import mig.slider.MainMenuNew;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The app's database: the bundled copy on first run and the move of the old database's rows. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

	private Context context;

	@Before
	public void setUp() {
		AppTestState.reset();
		context = RuntimeEnvironment.getApplication();
		// the first-run copy finishes inside onCreate
		AppTestState.runAsyncTasksInline();
	}

	@After
	public void tearDown() {
		ShadowPausedAsyncTask.reset();
	}

	@Test
	public void firstRunCopiesTheBundledDatabaseAndEveryTableAnswers() throws Exception {
		DbHandler db = DbHandler.getInstanse(context);
		assertTrue(new File(context.getFilesDir().getAbsolutePath() + "wifidb").exists());

		db.insertPriorityData("Home", "HomeNet", 0);
		db.insertScheduleData("Night", 23, 0, 6, 30, "1234567", "1234567", "true");
		db.insertDataUsageData("Browser", null, 1, 2, 300, 400, 18, 11, 2026);
		db.insertLogDatail("", "Wifi Priority", "", "", "", "", "Activated", "", "", "", "", "", "", 42L);
		db.insertOpenNetData("CafeOpen", 7L);
		db.insertCheckSpeedHistory("WiFi", "1000", "12", "512", "256", "kbps");
		db.insertWifiDataUsage("HomeNet", "00:00:00:00:00:01", 0, 0, 10, 20, 18, 11, 2026, 5L);

		assertEquals(1, db.getCurrentWiFiData("Home").size());
		assertEquals("Night", db.getAllScheduleData().get(0).schedule_name);
		assertEquals(700, sum(db.getTodayDataUsage(18, 11, 2026)));
		assertEquals("Activated", db.getWifiLogData().get(0).priority_activate_deactivate);
		assertEquals("CafeOpen", db.getOpenWIfiData().get(0).name);
		SpeedData speed = db.getCheckSpeedHistory().get(0);
		assertEquals("512", speed.getDownload());
		assertEquals(1, db.getTodayWifiWiseDataUsage(18, 11, 2026, "00:00:00:00:00:01").size());
	}

	@Test
	public void oldRowsMoveOnceWithTheirValuesAndTheCopyIsMarkedDone() throws Exception {
		SQLiteDB old = new SQLiteDB(context);
		old.insertPriorityData("Home", "HomeNet", 0);
		old.insertPriorityData("Home", "Guest", 1);
		old.insertScheduleData("Night", 23, 0, 6, 30, "1234567", "true");
		old.insertDataUsageData("Browser", null, 1, 2, 300, 400, 18, 11, 2026);
		new PrivacyPreference(context).setAccepted(true);

		Robolectric.buildActivity(MainMenuNew.class).setup();
		ShadowLooper.idleMainLooper();

		assertEquals("yes", CopyDataBase.getCopyStatus(context));
		DbHandler db = DbHandler.getInstanse(context);
		List<WiFiPriorityAttribute> priorities = db.getAllPriorityData();
		assertEquals(2, priorities.size());
		assertEquals("HomeNet", priorities.get(0).ssid);
		assertEquals(0, priorities.get(0).priority);
		assertEquals(1, priorities.get(1).priority);
		WiFiSchedulerAttribute night = db.getAllScheduleData().get(0);
		assertEquals("Night", night.schedule_name);
		assertEquals(23, night.on_time_hour);
		assertEquals(30, night.off_time_minute);
		assertEquals("1234567", night.repeat_day);
		assertEquals("true", night.schedule_status);
		assertEquals(700, sum(db.getTodayDataUsage(18, 11, 2026)));
		assertTrue(old.getAllPriorityData().isEmpty());
		assertTrue(old.getAllScheduleData().isEmpty());

		old.insertPriorityData("Work", "Office", 0);
		Robolectric.buildActivity(MainMenuNew.class).setup();
		ShadowLooper.idleMainLooper();
		assertEquals(2, db.getAllPriorityData().size());
	}

	private static long sum(List<WiFiDataUsageAttribute> rows) {
		long total = 0;
		for (WiFiDataUsageAttribute row : rows)
			total += row.send_data + row.receive_data;
		return total;
	}
}
