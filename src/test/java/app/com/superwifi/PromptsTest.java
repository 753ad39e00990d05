package app.com.superwifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.widget.TextView;


import localserver.LocalServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The prompts: the background prompt's texts, price and sound, and silence during calls. */
@RunWith(RobolectricTestRunner.class)
public class PromptsTest {

	private Context context;

	@Before
	public void setUp() throws Exception {
		AppTestState.reset();
		context = RuntimeEnvironment.getApplication();
		LocalServers.start();
		AppTestState.runAsyncTasksInline();
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(1000, 0);
			}
		});
	}

	@After
	public void tearDown() {
		ShadowPausedAsyncTask.reset();
	}

	private BackgroundPrompt openPrompt(String title) {
		Intent intent = new Intent(context, BackgroundPrompt.class).putExtra("background_prompt_title", title);
		BackgroundPrompt prompt = Robolectric.buildActivity(BackgroundPrompt.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return prompt;
	}

	private static MediaPlayer player(Activity prompt) {
		MyMediaPlayer myPlayer = ReflectionHelpers.getField(prompt, "myPlayer");
		return myPlayer.media;
	}

	/** The prompt plays the bundled sound, raw/prompt_sound. */
	private void assertPlaysPromptSound(Activity prompt) {
		Uri sound = Uri.parse("android.resource://app.com.superwifi/" + R.raw.prompt_sound);
		assertEquals(DataSource.toDataSource(context, sound), shadowOf(player(prompt)).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player(prompt)).getState());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void backgroundPromptShowsItsTextsThePriceServedAndPlaysTheSound() {
		context.getSharedPreferences("POWER_SAVER", 0).edit().putInt("CONNECTION_TIME_OUT_VALUE", 2).commit();
		BackgroundPrompt prompt = openPrompt("power_saver");

		assertEquals("Power Saver", text(prompt, R.id.txtViewForBackgroundPromptTitle));
		assertEquals("No signals available since 2 min, WiFi switched OFF", text(prompt, R.id.txtViewForMiddlePromptMsgLabel));
		assertEquals("$1.99", text(prompt, R.id.txtViewForBuyPrice));
		assertEquals("$1.99", SharedData.get_App_Price(context));
		assertPlaysPromptSound(prompt);
	}

	@Test
	public void theSchedulerAndAutoBoosterPromptsPlayTheBundledSound() {
		Intent scheduler = new Intent(context, SchedularPrompt.class).putExtra("background_prompt_title", "wifi_scheduler_on");
		Activity schedularPrompt = Robolectric.buildActivity(SchedularPrompt.class, scheduler).setup().get();
		Intent booster = new Intent(context, AutoBoosterPrompt.class).putExtra("cur_wifi", "CafeNet")
				.putExtra("pre_wifi", "HomeNet").putExtra("cur_strength", "80").putExtra("pre_strength", "40");
		Activity autoBoosterPrompt = Robolectric.buildActivity(AutoBoosterPrompt.class, booster).setup().get();

		assertPlaysPromptSound(schedularPrompt);
		assertPlaysPromptSound(autoBoosterPrompt);
	}

	@Test
	public void anAutoBoosterPromptClosedDuringTheSwitchShowsNoResultAndNoSecondAd() throws Exception {
		Robolectric.buildService(AutoBooster.class).create();
		Intent booster = new Intent(context, AutoBoosterPrompt.class).putExtra("cur_wifi", "CafeNet")
				.putExtra("pre_wifi", "HomeNet").putExtra("cur_strength", "80").putExtra("pre_strength", "40");
		ActivityController<AutoBoosterPrompt> controller = Robolectric.buildActivity(AutoBoosterPrompt.class, booster).setup();
		AutoBoosterPrompt prompt = controller.get();
		prompt.findViewById(R.id.rl_AutoBooster).performClick();
		prompt.onBackPressed();
		assertEquals("mig.slider.FullAdsLauncher", shadowOf(prompt).getNextStartedActivity().getComponent().getClassName());
		controller.pause().stop().destroy();
		while (shadowOf(prompt).getNextStartedActivity() != null)
			;
		// the result is checked seven seconds after the tap
		Thread.sleep(7500);
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(prompt).getNextStartedActivity());
		assertNull(ShadowToast.getLatestToast());
	}

	private void callState(String state) {
		context.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void theBackgroundPromptIsSilentWhileACallRingsOrIsOffHook() {
		callState(TelephonyManager.EXTRA_STATE_RINGING);
		assertNull(player(openPrompt("auto_connect")));
		callState(TelephonyManager.EXTRA_STATE_OFFHOOK);
		assertNull(player(openPrompt("auto_connect")));
		callState(TelephonyManager.EXTRA_STATE_IDLE);
		assertPlaysPromptSound(openPrompt("auto_connect"));
	}
}
