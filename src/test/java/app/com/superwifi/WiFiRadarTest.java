package app.com.superwifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.net.wifi.WifiManager;
import android.view.ViewGroup;
import android.widget.TextView;

import app.com.PrivacyPreference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import mig.password.recovery.ExecTerminal;
import mig.slider.MainMenuNew;
import mig.slider.ToolsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowScanResult;

/** The radars of the Tools tab: with Wi-Fi on they draw the networks around, with it off they ask to switch it on. */
@RunWith(RobolectricTestRunner.class)
public class WiFiRadarTest {

	private WifiManager wifiManager;

	@Before
	public void setUp() {
		AppTestState.reset();
		ExecTerminal.suCommand = "no-such-su";
		Context context = RuntimeEnvironment.getApplication();
		new PrivacyPreference(context).setAccepted(true);
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	}

	private MainMenuNew toolsTab() {
		MainMenuNew menu = Robolectric.buildActivity(MainMenuNew.class).setup().get();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		menu.findViewById(R.id.linear_tools).performClick();
		return menu;
	}

	/** The network names a radar view writes when it is drawn. */
	private static List<String> drawnNames(android.view.View radar) {
		final List<String> names = new ArrayList<String>();
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawTextOnPath(String text, Path path, float hOffset, float vOffset, Paint paint) {
				names.add(text);
			}
		};
		radar.draw(canvas);
		return names;
	}

	@Test
	public void withWiFiOnBothRadarsDrawTheNetworksAround() {
		shadowOf(wifiManager).setScanResults(Arrays.asList(
				ShadowScanResult.newInstance("HomeNet", "00:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", -50, 2412),
				ShadowScanResult.newInstance("CafeNet", "00:00:00:00:00:02", "[ESS]", -80, 2437)));
		MainMenuNew menu = toolsTab();
		menu.findViewById(R.id.togglebtn_radar_grid).performClick();
		List<String> names = drawnNames(ToolsFragment.demoView);
		assertTrue(names.toString(), names.containsAll(Arrays.asList("HomeNet", "CafeNet")));

		menu.findViewById(R.id.linear_radar).performClick();
		Intent next = shadowOf(menu).getNextStartedActivity();
		WiFiRadar radar = Robolectric.buildActivity(WiFiRadar.class, next).setup().get();
		names = drawnNames(((ViewGroup) radar.findViewById(R.id.relativeLayoutForRadarView)).getChildAt(0));
		assertEquals(2, names.size());
		assertTrue(names.containsAll(Arrays.asList("HomeNet", "CafeNet")));
	}

	@Test
	public void withWiFiOffTheRadarAsksToSwitchItOn() {
		wifiManager.setWifiEnabled(false);
		MainMenuNew menu = toolsTab();
		menu.findViewById(R.id.linear_radar).performClick();
		assertNull(shadowOf(menu).getNextStartedActivity());
		CustomPrompt prompt = (CustomPrompt) ShadowDialog.getLatestDialog();
		assertEquals(LanguageDB.strWiFiEnablePrompt,
				((TextView) prompt.findViewById(R.id.txtViewForCustomDialog)).getText().toString());
		prompt.findViewById(R.id.btnYes).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(wifiManager.isWifiEnabled());
		assertFalse(prompt.isShowing());
	}
}
