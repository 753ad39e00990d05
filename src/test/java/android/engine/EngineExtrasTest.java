package android.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import app.com.superwifi.AppTestState;
import app.com.superwifi.R;
import app.com.superwifi.SharedData;

import com.app.aidldemo.ShowPrompt;
import com.fenririx.Engine.AppConstants;
import com.fenririx.Engine.EngineIO;
import com.fenririx.Engine.Engine_SharedPreference;
import com.fenririx.Engine.SDKPriorityBean;

import mig.DbHandler.CopyDataBase;
import mig.password.recovery.ExecTerminal;
import mig.slider.MainMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The engine's extra screens and lists: upgraded apps, wait timer, plug-in prompt, SDK navigation. */
@RunWith(RobolectricTestRunner.class)
public class EngineExtrasTest {

	private Application context;

	@Before
	public void setUp() {
		AppTestState.reset();
		context = RuntimeEnvironment.getApplication();
		ExecTerminal.suCommand = "no-such-su";
		CopyDataBase.setDataCopyStatus(context, "yes");
	}

	@After
	public void tearDown() {
		AppConstants.timerStatus = "0";
		AppConstants.timerStartDay = "NA";
		AppConstants.timerCount = "0";
	}

	/** Stores what the master response would: engine settings as they are kept. */
	private void store(String key, Object value) {
		android.content.SharedPreferences.Editor editor = context
				.getSharedPreferences(Engine_SharedPreference.PREF_NAME, Context.MODE_PRIVATE).edit();
		if (value instanceof Integer)
			editor.putInt(key, (Integer) value);
		else
			editor.putString(key, (String) value);
		editor.commit();
	}

	private static String nextStarted(android.app.Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString();
	}

	@Test
	public void upgradedAppsListsTheStoredAppsAndBuyOpensTheirLink() {
		store("master_response", "{\"upgraded_apps\":["
				+ "{\"name\":\"Speed Meter\",\"icon\":\"http://127.0.0.1:9/a.png\",\"small_desc\":\"Measures your line speed\",\"long_desc\":\"Download and upload\",\"price\":\"0.00\",\"rating\":\"4\",\"buy_link\":\"https://store.example/speed\"},"
				+ "{\"name\":\"Signal Map\",\"icon\":\"http://127.0.0.1:9/b.png\",\"small_desc\":\"Maps\",\"long_desc\":\"Where the signal is\",\"price\":\"1.99\",\"rating\":\"2\",\"buy_link\":\"https://store.example/map\"}]}");
		new EngineIO(context).showUpgradedAppList(Robolectric.buildActivity(android.app.Activity.class).setup().get());
		Intent intent = shadowOf(context).getNextStartedActivity();
		UpgradedApps apps = Robolectric.buildActivity(UpgradedApps.class, intent).setup().get();
		assertEquals("Back", ((TextView) apps.findViewById(R.id.Button_cancel_upgraded_app)).getText().toString());
		ExpandableListView list = (ExpandableListView) apps.findViewById(R.id.ExpandableListView_upgraded_apps);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		assertEquals(2, adapter.getGroupCount());
		ViewGroup first = (ViewGroup) adapter.getGroupView(0, false, null, list);
		assertEquals("Speed Meter", ((TextView) first.getChildAt(1)).getText().toString());
		assertEquals("Measures your line...", ((TextView) first.getChildAt(2)).getText().toString());
		assertEquals("Free", ((TextView) first.getChildAt(3)).getText().toString());
		assertEquals("1.99", ((TextView) ((ViewGroup) adapter.getGroupView(1, false, null, list)).getChildAt(3)).getText().toString());

		View details = adapter.getChildView(1, 0, true, null, list);
		assertEquals("Where the signal is", ((TextView) details.findViewById(R.id.TextView_upgraded_app_ldesc)).getText().toString());
		details.findViewById(R.id.Button_buy_upgraded_app).performClick();
		assertEquals("https://store.example/map", nextStarted(apps));
		apps.findViewById(R.id.Button_cancel_upgraded_app).performClick();
		assertTrue(apps.isFinishing());
	}

	@Test
	public void anUpgradedAppWithoutPriceStillGetsARow() {
		store("master_response", "{\"upgraded_apps\":[{\"name\":\"Speed Meter\",\"icon\":\"http://127.0.0.1:9/a.png\",\"small_desc\":\"Speed\","
				+ "\"long_desc\":\"Download\",\"price\":\"\",\"rating\":\"4\",\"buy_link\":\"https://store.example/speed\"}]}");
		new EngineIO(context).showUpgradedAppList(Robolectric.buildActivity(android.app.Activity.class).setup().get());
		UpgradedApps apps = Robolectric.buildActivity(UpgradedApps.class, shadowOf(context).getNextStartedActivity()).setup().get();
		ExpandableListView list = (ExpandableListView) apps.findViewById(R.id.ExpandableListView_upgraded_apps);
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		assertEquals(1, list.getChildCount());
	}

	@Test
	public void waitTimerOpensFromItsStartDayCountsDownAndClosesItself() {
		store("timer_status", "1");
		store("timer_start_day", "2");
		store("timer_count", "1");
		store("wait_timer", "1:5,1:8");
		EngineIO engineIO = new EngineIO(context);
		// Robolectric runs classes of android.* packages on its own clock.
		long now = org.robolectric.shadows.ShadowSystem.currentTimeMillis();
		engineIO.setInstallationTime(now - AlarmManager.INTERVAL_DAY - 60000);
		assertFalse(new ActivityTransit().shouldShowWaitTimer(context));
		engineIO.setInstallationTime(now - 2 * AlarmManager.INTERVAL_DAY - 60000);

		Robolectric.buildActivity(MainMenu.class).setup();
		Intent wait = shadowOf(context).getNextStartedActivity();
		assertEquals(ActivityTransit.class.getName(), wait.getComponent().getClassName());
		ActivityTransit timer = Robolectric.buildActivity(ActivityTransit.class, wait).setup().get();
		TextView seconds = (TextView) timer.findViewById(R.id.txtViewForWaitTimer);
		assertEquals("5", seconds.getText().toString());
		timer.onBackPressed();
		assertFalse(timer.isFinishing());
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals("3", seconds.getText().toString());
		ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
		assertTrue(timer.isFinishing());
		// timer_count 1: that was the day's one showing
		assertFalse(new ActivityTransit().shouldShowWaitTimer(context));
	}

	@Test
	public void withNoPluginTheMenuBindsNothingAndPromptsForIt() {
		SharedData.set_Is_Show_Plugin_Dialog(context, true);
		Robolectric.buildActivity(MainMenu.class).setup();
		assertTrue(shadowOf(context).getBoundServiceConnections().isEmpty());
		assertEquals("app.com.superwifi.AutoBooster", shadowOf(context).getNextStartedService().getComponent().getClassName());
		assertNull(shadowOf(context).getNextStartedService());
		Intent prompt = shadowOf(context).getNextStartedActivity();
		assertEquals(ShowPrompt.class.getName(), prompt.getComponent().getClassName());

		ShowPrompt first = Robolectric.buildActivity(ShowPrompt.class, prompt).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("https://play.google.com/store/apps/details?id=mig.remote.service", nextStarted(first));
		assertTrue(first.isFinishing());

		SharedData.set_Plugin_Dialog_Counter(context, 4);
		ShowPrompt fourth = Robolectric.buildActivity(ShowPrompt.class).setup().get();
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(SharedData.get_Is_Plugin_Dialog_Show_Again(context));
		assertTrue(fourth.isFinishing());
	}

	@Test
	public void sdkNavigationListsComeFromTheStoredJson() {
		store("sdk_navigation", "{\"Full\":[{\"name\":\"AdNetA\",\"id\":\"a-1\",\"count\":2},{\"name\":\"AdNetB\",\"id\":\"b-1\",\"count\":1}],"
				+ "\"Footer\":[{\"name\":\"Banner\",\"id\":\"f-1\",\"count\":3}],\"Native\":[]}");
		SDKPriorityBean full = new SDKPriorityBean(context).getCurrentSdkFull();
		assertEquals("AdNetA", full.getSdkName());
		assertEquals("a-1", full.getSdkId());
		assertEquals("AdNetB", AppConstants.FULL_SDK_LIST.get(1).getSdkName());
		assertEquals("Banner", AppConstants.FOOTER_SDK_LIST.get(0).getSdkName());
		assertEquals(3, AppConstants.FOOTER_SDK_LIST.get(0).getSdkCounter());
		assertTrue(AppConstants.INLAY_SDK_LIST.isEmpty());
	}

	@Test
	public void anSdkCountedZeroIsServedWithoutRefillingItForever() {
		store("sdk_navigation", "{\"Full\":[{\"name\":\"AdNetA\",\"id\":\"a-1\",\"count\":0}],"
				+ "\"Footer\":[{\"name\":\"Banner\",\"id\":\"f-1\",\"count\":0}],"
				+ "\"Native\":[{\"name\":\"Inlay\",\"id\":\"n-1\",\"count\":0}]}");
		SDKPriorityBean selector = new SDKPriorityBean(context);
		assertEquals("AdNetA", selector.getCurrentSdkFull().getSdkName());
		assertEquals("Banner", selector.getCurrentSdkFooter().getSdkName());
		assertEquals("Inlay", selector.getCurrentInlaySdk().getSdkName());
	}
}
