package app.com.superwifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import app.com.PrivacyPolicyDialog;
import app.com.PrivacyPreference;

import com.app.analytics.RippleView;
import com.fenririx.Engine.EngineIO;
import com.fenririx.Engine.Engine_SharedPreference;
import com.fenririx.Engine.SpleshScreen;
import com.fenririx.Engine.UpdateApplication;

import java.time.Duration;

import mig.DbHandler.CopyDataBase;

import mig.slider.MainMenuNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The start: engine flow, update prompt and privacy consent. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private Context context;

	@Before
	public void setUp() {
		AppTestState.reset();
		context = RuntimeEnvironment.getApplication();
	}

	private void storeUpdate(String type, String version, String timerDays) {
		context.getSharedPreferences(Engine_SharedPreference.PREF_NAME, Context.MODE_PRIVATE).edit()
				.putString(Engine_SharedPreference.UPDATE_TYPE, type)
				.putString(Engine_SharedPreference.APP_VERSION, version)
				.putString(Engine_SharedPreference.UPDATE_TIMER_CHECK, timerDays)
				.putString(Engine_SharedPreference.UPDATE_TEXT, "Faster boosting and a new widget")
				.putString(Engine_SharedPreference.UPDATE_URL, "https://updates.example/superwifi.apk")
				.commit();
	}

	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void startRunsEngineFlowAndOpensMainMenu() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		EngineIO engineIO = new EngineIO(activity);
		assertTrue(engineIO.getInstallationTime() > 0);
		assertEquals(1, engineIO.getAppUsageCount());
		assertTrue(context.getSharedPreferences(Engine_SharedPreference.PREF_NAME, Context.MODE_PRIVATE)
				.getString("device_width", "").length() > 0);
		assertEquals(MainMenuNew.class.getName(), next(activity).getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void updatePromptShowsStoredTextAndContinueGoesIntoTheApp() {
		storeUpdate("1", "9.5", "1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent prompt = next(main);
		assertEquals(UpdateApplication.class.getName(), prompt.getComponent().getClassName());
		assertNull("the main menu must not cover the prompt", next(main));

		UpdateApplication update = Robolectric.buildActivity(UpdateApplication.class, prompt).setup().get();
		assertEquals("Faster boosting and a new widget",
				((TextView) update.findViewById(R.id.reviewMesz)).getText().toString());
		update.findViewById(R.id.postBtntext).performClick();
		Intent link = next(update);
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("https://updates.example/superwifi.apk", link.getDataString());

		update = Robolectric.buildActivity(UpdateApplication.class, prompt).setup().get();
		Button cancel = (Button) update.findViewById(R.id.cancelBtn);
		assertEquals(context.getString(R.string.Continue), cancel.getText().toString());
		cancel.performClick();
		Intent splash = next(update);
		assertEquals(SpleshScreen.class.getName(), splash.getComponent().getClassName());

		SpleshScreen splashScreen = Robolectric.buildActivity(SpleshScreen.class, splash).setup().get();
		assertEquals(MainMenuNew.class.getName(), next(splashScreen).getComponent().getClassName());
	}

	@Test
	public void timedUpdateWaitsForItsDaysAndSameVersionNeverPrompts() {
		storeUpdate("1", "9.5", "3");
		context.getSharedPreferences(Engine_SharedPreference.PREF_NAME, Context.MODE_PRIVATE).edit()
				.putLong(Engine_SharedPreference.UPDATE_DATE, System.currentTimeMillis() - 86400000L).commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(MainMenuNew.class.getName(), next(main).getComponent().getClassName());

		storeUpdate("3", "1.0", "NA");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(MainMenuNew.class.getName(), next(main).getComponent().getClassName());
	}

	@Test
	public void aThreePartVersionGivesNoPromptAndTheAppStarts() {
		storeUpdate("3", "2.0.1", "NA");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(MainMenuNew.class.getName(), next(main).getComponent().getClassName());
	}

	@Test
	public void forcedUpdateOffersOnlyExit() {
		storeUpdate("2", "9.5", "NA");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent prompt = next(main);
		assertEquals(UpdateApplication.class.getName(), prompt.getComponent().getClassName());

		UpdateApplication update = Robolectric.buildActivity(UpdateApplication.class, prompt).setup().get();
		Button cancel = (Button) update.findViewById(R.id.cancelBtn);
		assertEquals(context.getString(R.string.exit), cancel.getText().toString());
		cancel.performClick();
		assertTrue(update.isFinishing());
		assertNull(next(update));
	}

	@Test
	public void privacyConsentIsAskedOnceThenTheMenuOpens() {
		AppTestState.runAsyncTasksInline();
		MainMenuNew first = Robolectric.buildActivity(MainMenuNew.class).create().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PrivacyPolicyDialog.class.getName(), next(first).getComponent().getClassName());
		assertTrue(first.isFinishing());
		assertEquals("the first-run copy waits for the consent", "no", CopyDataBase.getCopyStatus(context));
		ShadowPausedAsyncTask.reset();

		PrivacyPolicyDialog dialog = Robolectric.buildActivity(PrivacyPolicyDialog.class).setup().get();
		((RippleView) dialog.findViewById(R.id.more)).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(new PrivacyPreference(context).getAccepted());
		assertEquals(MainMenuNew.class.getName(), next(dialog).getComponent().getClassName());
		assertTrue(dialog.isFinishing());

		MainMenuNew later = Robolectric.buildActivity(MainMenuNew.class).setup().get();
		assertFalse(later.isFinishing());
		Intent started = next(later);
		assertTrue(started == null || !PrivacyPolicyDialog.class.getName().equals(started.getComponent().getClassName()));
	}
}
