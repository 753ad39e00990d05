package mig.slider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import app.com.PrivacyPreference;
import app.com.superwifi.AppTestState;
import app.com.superwifi.CustomPrompt;
import app.com.superwifi.R;
import app.com.superwifi.SharedData;

import java.time.Duration;

import mig.DbHandler.DbHandler;
import mig.password.recovery.ExecTerminal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/** The main menu: tabs, drawer, tiles, Back and the Xiaomi autostart prompt. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuNewTest {

	private Context context;

	@Before
	public void setUp() {
		AppTestState.reset();
		context = RuntimeEnvironment.getApplication();
		new PrivacyPreference(context).setAccepted(true);
		ExecTerminal.suCommand = "no-such-su";
	}

	static MainMenuNew open() {
		MainMenuNew menu = Robolectric.buildActivity(MainMenuNew.class).setup().get();
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		return menu;
	}

	/** The view showing this text, or the clickable layout around it. */
	static View find(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
			View view = root;
			while (!view.isClickable() && view.getParent() instanceof View)
				view = (View) view.getParent();
			return view;
		}
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	private static String clickAndNext(MainMenuNew menu, int text) {
		find(menu.getWindow().getDecorView(), menu.getString(text)).performClick();
		ShadowLooper.idleMainLooper();
		Intent next = shadowOf(menu).getNextStartedActivity();
		return next.getComponent() != null ? next.getComponent().getClassName() : next.getAction() + " " + next.getDataString();
	}

	/** Lets the drawer slide: it moves one step each time it is drawn, and nothing draws here. */
	private static void settle(MainMenuNew menu) {
		View drawer = menu.findViewById(R.id.drawer_layout);
		for (int i = 0; i < 40; i++) {
			ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
			drawer.computeScroll();
		}
	}

	private static int visible(MainMenuNew menu, int id) {
		return menu.findViewById(id).getVisibility();
	}

	@Test
	@org.robolectric.annotation.Config(shadows = app.com.superwifi.RealSignalWifiManager.class)
	public void opensOnManagerAndTabsFollowHeadersAndSwipes() {
		SharedData.set_Last_WiFi_SSID(context, "OldNet");
		SharedData.set_WiFi_Connection_Time(context, System.currentTimeMillis() - 150000);
		SharedData.set_Previous_WiFi_Data_Usage(context, 2048);
		org.robolectric.shadows.ShadowTrafficStats.setTotalTxBytes(1536 * 1024);
		org.robolectric.shadows.ShadowTrafficStats.setTotalRxBytes(4096 * 1024);
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("HomeNet");
		shadowOf(wifiManager).setConnectionInfo(info);
		shadowOf(wifiManager).setScanResults(java.util.Arrays.asList(
				ShadowScanResult.newInstance("HomeNet", "00:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", -60, 2412)));
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(connectivity).setActiveNetworkInfo(wifi);

		MainMenuNew menu = open();
		CustomViewPagerAccess pager = new CustomViewPagerAccess(menu);
		assertEquals(1, pager.current());
		assertEquals(View.VISIBLE, visible(menu, R.id.strip_manager));
		assertEquals("HomeNet", ((TextView) menu.findViewById(R.id.txtViewForWiFiSSID)).getText().toString());
		assertEquals("OldNet", ((TextView) menu.findViewById(R.id.txtViewForLastWifi)).getText().toString());
		assertEquals("88%", ((TextView) menu.findViewById(R.id.txtViewForWifiStrngth)).getText().toString());
		assertEquals("2 mins", ((TextView) menu.findViewById(R.id.txtViewForSince)).getText().toString());
		assertEquals("3.5 MB", ((TextView) menu.findViewById(R.id.txtViewForDataUsed)).getText().toString());

		menu.findViewById(R.id.linear_tools).performClick();
		assertEquals(2, pager.current());
		assertEquals(View.VISIBLE, visible(menu, R.id.strip_tools));
		assertEquals(View.INVISIBLE, visible(menu, R.id.strip_manager));
		assertTrue(find(menu.getWindow().getDecorView(), menu.getString(R.string.strCheckSpeed)) != null);

		pager.swipeTo(0);
		assertEquals(View.VISIBLE, visible(menu, R.id.strip_power));
		assertTrue(find(menu.getWindow().getDecorView(), menu.getString(R.string.strNetworkSpy)) != null);
	}

	@Test
	public void priorityToggleSwitchesManagementOffAndOnAndLogsIt() {
		MainMenuNew menu = open();
		SeekBar toggle = (SeekBar) menu.findViewById(R.id.btnSwitchMode);
		SeekBar.OnSeekBarChangeListener listener = shadowOf(toggle).getOnSeekBarChangeListener();

		toggle.setProgress(20);
		listener.onStopTrackingTouch(toggle);
		assertFalse(SharedData.get_Activate_Or_Deactivate(context));
		assertEquals(0, toggle.getProgress());
		assertEquals("------", ((TextView) menu.findViewById(R.id.txtViewForWiFiSSID)).getText().toString());
		assertEquals(menu.getString(R.string.strDeactivated),
				DbHandler.getInstanse(context).getWifiLogData().get(0).priority_activate_deactivate);

		toggle.setProgress(80);
		listener.onStopTrackingTouch(toggle);
		assertTrue(SharedData.get_Activate_Or_Deactivate(context));
		assertEquals(100, toggle.getProgress());
		assertEquals(2, DbHandler.getInstanse(context).getWifiLogData().size());
	}

	@Test
	public void drawerOpensClosesAndItsItemsOpenTheirScreensAndLinks() {
		MainMenuNew menu = open();
		DrawerLayout drawer = (DrawerLayout) menu.findViewById(R.id.drawer_layout);
		View left = menu.findViewById(R.id.whatYouWantInLeftDrawer);
		menu.findViewById(R.id.imageView_menu).performClick();
		settle(menu);
		assertTrue(drawer.isDrawerOpen(left));

		assertEquals("app.com.superwifi.Settings_new", clickAndNext(menu, R.string.strSettings));
		assertEquals("com.fenririx.Engine.AboutCompany", clickAndNext(menu, R.string.strAboutCompany));
		assertEquals("com.fenririx.Engine.AboutProduct", clickAndNext(menu, R.string.strAboutProduct));
		assertEquals("app.com.superwifi.HelpContent", clickAndNext(menu, R.string.strHelp));
		assertEquals("com.fenririx.Engine.RateUsPromptActivity", clickAndNext(menu, R.string.strRateUs));
		assertEquals("com.fenririx.Engine.FeedBackForm", clickAndNext(menu, R.string.strFeedback));
		assertTrue(clickAndNext(menu, R.string.strFreeApps).startsWith(Intent.ACTION_VIEW + " https://play.google.com/store/apps/dev"));
		assertTrue(clickAndNext(menu, R.string.strPrivacyPolicy).endsWith("/privacy-policy/SuperWifi.html"));
		assertTrue(clickAndNext(menu, R.string.strFacebook).contains("facebook.com"));
		assertTrue(clickAndNext(menu, R.string.strGooglePlus).contains("plus.google.com"));
		assertTrue(clickAndNext(menu, R.string.strTwitter).contains("twitter.com"));

		find(menu.getWindow().getDecorView(), menu.getString(R.string.strShare)).performClick();
		Intent chooser = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=app.com.superwifi"));

		find(menu.getWindow().getDecorView(), menu.getString(R.string.strWidgets)).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof CustomPrompt);

		menu.findViewById(R.id.imageView_menu).performClick();
		settle(menu);
		assertFalse(drawer.isDrawerOpen(left));
	}

	private static Intent clickId(MainMenuNew menu, int id) {
		menu.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
		return shadowOf(menu).getNextStartedActivity();
	}

	@Test
	public void tilesOpenTheirScreensAndRootToolsExplainTheRootNeed() {
		MainMenuNew menu = open();
		Intent tutorial = clickId(menu, R.id.linear_autobooster);
		assertEquals("app.com.superwifi.TutorialContent", tutorial.getComponent().getClassName());
		assertEquals(0, tutorial.getIntExtra("TutorialType", -1));
		assertEquals("app.com.superwifi.AutoBoosterActivity", clickId(menu, R.id.linear_autobooster).getComponent().getClassName());
		assertTrue(SharedData.get_AutoBooster_Or_Priority(context));
		tutorial = clickId(menu, R.id.linear_prefferedwifi);
		assertEquals(1, tutorial.getIntExtra("TutorialType", -1));
		assertEquals("app.com.superwifi.PrefferedWifiActivity", clickId(menu, R.id.linear_prefferedwifi).getComponent().getClassName());
		assertFalse(SharedData.get_AutoBooster_Or_Priority(context));
		assertEquals("app.com.superwifi.AddSchedule_new", clickAndNext(menu, R.string.strWiFiScheduler));
		assertEquals("mig.slider.ActivityLog", clickAndNext(menu, R.string.strActivityLog));

		menu.findViewById(R.id.linear_tools).performClick();
		assertEquals("mig.checkSpeed.CheckSpeed_new", clickId(menu, R.id.linear_checkspeed).getComponent().getClassName());
		assertEquals("mig.checkSpeed.CheckSpeedHistory", clickId(menu, R.id.btnLogs).getComponent().getClassName());
		assertEquals("app.com.superwifi.WiFiRadar", clickId(menu, R.id.linear_radar).getComponent().getClassName());
		assertEquals("app.com.opennet.OpenNetMain", clickAndNext(menu, R.string.strOpenNet));
		assertEquals("app.com.superwifi.WiFiDataUsage_new", clickAndNext(menu, R.string.strDataUsage));
		assertEquals("com.android.settings.TetherSettings", clickAndNext(menu, R.string.strShareInternet));

		new CustomViewPagerAccess(menu).swipeTo(0);
		assertEquals("mig.networkspy.NetworkSpy", clickAndNext(menu, R.string.strNetworkSpy));
		assertEquals("mig.whois.WhoIsActivity", clickAndNext(menu, R.string.strWhoIs));
		assertEquals("app.com.superwifi.TrackMyIP", clickAndNext(menu, R.string.strNetworkInfo));
		find(menu.getWindow().getDecorView(), menu.getString(R.string.strDataAnalytics)).performClick();
		CustomPrompt analytics = (CustomPrompt) ShadowDialog.getLatestDialog();
		assertEquals("0.00 KB", ((TextView) analytics.findViewById(R.id.txtViewForTodayUsage)).getText().toString());
		analytics.dismiss();

		find(menu.getWindow().getDecorView(), menu.getString(R.string.strPasswordRecovery)).performClick();
		CustomPrompt notice = (CustomPrompt) ShadowDialog.getLatestDialog();
		assertEquals(menu.getString(R.string.strRootRequirement),
				((TextView) notice.findViewById(R.id.txtViewForCustomDialog)).getText().toString());
		assertNull(shadowOf(menu).getNextStartedActivity());
		notice.dismiss();

		find(menu.getWindow().getDecorView(), menu.getString(R.string.strDataFirewall)).performClick();
		notice = (CustomPrompt) ShadowDialog.getLatestDialog();
		assertEquals(menu.getString(R.string.strDataFirewall),
				((TextView) notice.findViewById(R.id.txtViewForCustomDialogHeader)).getText().toString());
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void backOnceShowsTheExitMessageTwiceLeaves() {
		MainMenuNew menu = open();
		menu.onBackPressed();
		assertEquals(menu.getString(R.string.strExitMsg), ShadowToast.getTextOfLatestToast());
		assertFalse(menu.isFinishing());
		menu.onBackPressed();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void xiaomiAutostartPromptShowsUntilItsSettingsAreOpened() {
		ShadowBuild.setManufacturer("Xiaomi");
		ResolveInfo security = new ResolveInfo();
		security.activityInfo = new ActivityInfo();
		security.activityInfo.packageName = "com.miui.securitycenter";
		security.activityInfo.name = "com.miui.securitycenter.Main";
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.miui.securitycenter"), security);

		ActivityController<MainMenuNew> controller = Robolectric.buildActivity(MainMenuNew.class).setup();
		CustomPrompt prompt = (CustomPrompt) ShadowDialog.getLatestDialog();
		assertEquals(context.getString(R.string.strmiprompt_text),
				((TextView) prompt.findViewById(R.id.txtViewForCustomDialog)).getText().toString());
		controller.pause().resume();
		assertTrue("a resume before Set Now shows it again", ((CustomPrompt) ShadowDialog.getLatestDialog()).isShowing());

		prompt = (CustomPrompt) ShadowDialog.getLatestDialog();
		prompt.findViewById(R.id.btnNo).performClick();
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		MainMenuNew menu = controller.get();
		assertEquals(app.com.superwifi.MiActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		assertEquals("com.miui.securitycenter", shadowOf(menu).getNextStartedActivity().getComponent().getPackageName());
		assertFalse(prompt.isShowing());

		controller.pause().resume();
		assertFalse(ShadowDialog.getLatestDialog() != prompt && ShadowDialog.getLatestDialog().isShowing());
	}

	/** The pager of the menu, by its id. */
	static class CustomViewPagerAccess {
		private final app.com.opennet.CustomViewPager pager;

		CustomViewPagerAccess(MainMenuNew menu) {
			pager = (app.com.opennet.CustomViewPager) menu.findViewById(R.id.view_pager_homepage);
		}

		int current() {
			return pager.getCurrentItem();
		}

		void swipeTo(int page) {
			pager.setCurrentItem(page);
			ShadowLooper.idleMainLooper();
		}
	}
}
