package mig.app.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.com.superwifi.AppTestState;
import app.com.superwifi.BackgroundPrompt;
import app.com.superwifi.R;

import com.app.analytics.InAppListener;

import java.util.ArrayList;
import java.util.List;

import localserver.InAppHandler;
import localserver.LocalServers;
import mig.app.pushnotification.GCMIntentLibService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/**
 * The in-app store as BackgroundPrompt's Buy opens it, the feature gate and push messages,
 * against the local in-app server (stubs/localserver/data/inapp.txt and push.txt).
 */
@RunWith(RobolectricTestRunner.class)
public class InAppStoreTest {

	private Context context;

	@Before
	public void setUp() throws Exception {
		AppTestState.reset();
		ReflectionHelpers.setStaticField(InAppUtility.class, "utility", null);
		ReflectionHelpers.setStaticField(ServicesStaus.class, "status", null);
		context = RuntimeEnvironment.getApplication();
		LocalServers.start();
		AppTestState.runAsyncTasksInline();
	}

	@After
	public void tearDown() {
		ShadowPausedAsyncTask.reset();
	}

	/** BackgroundPrompt's Buy, then the store it opens, with its list loaded. */
	private InAppActivity openStore() {
		Intent prompt = new Intent(context, BackgroundPrompt.class).putExtra("background_prompt_title", "auto_boosted");
		BackgroundPrompt background = Robolectric.buildActivity(BackgroundPrompt.class, prompt).setup().get();
		background.findViewById(R.id.linearLayoutForBuy).performClick();
		Intent store = shadowOf(background).getNextStartedActivity();
		assertEquals(InAppActivity.class.getName(), store.getComponent().getClassName());
		InAppActivity activity = Robolectric.buildActivity(InAppActivity.class, store).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static View view(Activity activity, String id) {
		return activity.findViewById(Resources.getInstance().getId(activity, id));
	}

	private static View view(View parent, String id) {
		return parent.findViewById(Resources.getInstance().getId(parent.getContext(), id));
	}

	private static String text(View parent, String id) {
		return ((TextView) view(parent, id)).getText().toString();
	}

	/** The store list's row of the given position, as the list shows it. */
	private static View row(InAppActivity store, int position) {
		ListView list = (ListView) view(store, "inappList");
		return list.getAdapter().getView(position, null, list);
	}

	private static String dialogText(String id) {
		return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), id);
	}

	@Test
	public void storeListsTheServedOfferWithItsPricesAndABuyUnlocksNothing() {
		InAppActivity store = openStore();
		View window = store.getWindow().getDecorView();
		assertEquals("50 Credits", text(window, "txttotal_coins"));
		assertEquals("Full version", text(window, "textview_apptitle"));
		assertEquals("$ 4.99", text(window, "btn_full_price"));
		assertEquals(2, ((ListView) view(store, "inappList")).getAdapter().getCount());
		View booster = row(store, 0);
		assertEquals("Auto Booster", text(booster, "inapp_item_name"));
		assertEquals("$ 0.99", text(booster, "inapp_item_price"));
		assertEquals("100 Credits", text(booster, "inapp_item_credits"));
		assertEquals("Data Firewall", text(row(store, 1), "inapp_item_name"));

		view(booster, "inapp_item_price").performClick();
		view(store, "btn_full_price").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(InAppSharedPrefData.getPurchasedList(context, "inapp_purchase_list").isEmpty());
		assertNull("no purchase is reported", shadowOf(store).getNextStartedService());
		assertEquals("$ 0.99", text(row(store, 0), "inapp_item_price"));
	}

	@Test
	public void creditsUnlockIsRefusedForWantOfCredits() {
		InAppActivity store = openStore();
		view(row(store, 0), "inapp_item_credits").performClick();
		assertEquals("Not Enough Credits!", dialogText("inapp_dialog_title"));
		assertNull("nothing is spent", shadowOf(store).getNextStartedService());
		assertEquals(50, InAppUtility.getInstance().getTOTAL_COIN(context));
	}

	@Test
	public void proFreeTableShowsTheFeaturesWithTheirTrialLeft() {
		InAppActivity store = openStore();
		view(store, "inapp_btn_refresh").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		view(store, "inapp_btn_pro").performClick();
		Intent next = shadowOf(store).getNextStartedActivity();
		ProFreeActivity table = Robolectric.buildActivity(ProFreeActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) view(table, "lst_profree");
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Pro vs Free", text(list.getAdapter().getView(0, null, list), "inapp_profree_title"));
		View booster = list.getAdapter().getView(1, null, list);
		assertEquals("Auto Booster", text(booster, "inapp_profree_title"));
		assertEquals("(3 Days)", text(booster, "inapp_profree_desc"));
		assertEquals("\u2713", text(booster, "inapp_profree_free"));
		assertEquals("(1 Counts)", text(list.getAdapter().getView(2, null, list), "inapp_profree_desc"));
	}

	/** Asks the gate for a feature without a prompt; true means locked. */
	private boolean locked(String id) {
		final List<Boolean> answers = new ArrayList<Boolean>();
		InAppUtility.getInstance().getIDStatus(context, id, "All2368", new InAppListener() {
			@Override
			public void finish(boolean isActive) {
				answers.add(isActive);
			}
		}, false, false);
		return answers.get(0);
	}

	@Test
	public void gateShowsTrialDaysAndKeepsAUsedUpFeatureLocked() {
		InAppUtility.getInstance().setRegistrationFromServer(context);
		InAppUtility.getInstance().getIDStatus(context, "Auto0486", "All2368", new InAppListener() {
			@Override
			public void finish(boolean isActive) {
			}
		}, false, true);
		assertEquals("You have 3 days left to use this feature for free.", dialogText("inapp_dialog_msg"));

		assertFalse("one use is free", locked("Data5948"));
		assertTrue(locked("Data5948"));
		InAppUtility.getInstance().setRegistrationFromServer(context);
		assertTrue("a new registration gives no new uses", locked("Data5948"));
	}

	@Test
	public void pushMessageIsShownAsItsNotification() {
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("version", "1.0").putExtra("message",
				"{\"message\":{\"eventid\":\"7001\",\"body\":\"b\",\"mode\":\"m\",\"type\":\"notify\",\"ver\":\"1.0\"}}");
		Robolectric.buildIntentService(GCMIntentLibService.class, push).create().handleIntent();
		shadowOf(Looper.getMainLooper()).idle();
		List<Notification> shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("Stronger Wi-Fi nearby", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Auto Booster can switch you to it", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void pushRegistrationIsStoredAndPosted() {
		Intent registration = new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "push-id-1");
		Robolectric.buildIntentService(GCMIntentLibService.class, registration).create().handleIntent();
		assertEquals("push-id-1", InAppConfig.getInstance().getDeviceID(context));
		assertTrue(InAppHandler.PUSH_IDS.contains("push-id-1"));
	}
}
