package mig.lib.caloriescounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;

import app.com.superwifi.AppTestState;
import localserver.LocalServers;
import mig.app.inapp.AppList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account screens, as the host opens them, against the account server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

	@Before
	public void setUp() throws Exception {
		LocalServers.start();
		WelcomePage.gender = "na";
	}

	/** Runs the main thread until a new toast shows, and gives its text. */
	private static String nextToast() throws InterruptedException {
		int shown = ShadowToast.shownToastCount();
		for (int i = 0; i < 500 && ShadowToast.shownToastCount() == shown; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			Thread.sleep(10);
		}
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void welcomePageRefusesAMissingGenderThenStoresTheFormAndSignsUp() throws Exception {
		WelcomePage page = Robolectric.buildActivity(WelcomePage.class).setup().get();
		((EditText) page.findViewById(R.id.welcome_pas)).setText("abcd");
		((EditText) page.findViewById(R.id.first_name)).setText("Ann");
		((EditText) page.findViewById(R.id.last_name)).setText("Lee");
		((Spinner) page.findViewById(R.id.spin_age)).setSelection(3);
		page.findViewById(R.id.btn_done).performClick();
		assertEquals("Please choose your gender and age group", nextToast());
		assertEquals("na", WelcomePage.gender);

		((RadioButton) page.findViewById(R.id.welcome_female)).setChecked(true);
		page.findViewById(R.id.btn_done).performClick();
		assertEquals("No account is known for Ann Lee", nextToast());
		assertEquals("Female", WelcomePage.gender);
		assertEquals("25-34 Years", WelcomePage.age);
		assertEquals("Ann Lee", WelcomePage.name);
		assertEquals("abcd", WelcomePage.passwrd);
	}

	@Test
	public void welcomePageAndTheBenefitsDialogCloseAnOpenRegistrationScreen() {
		registrationJa registration = Robolectric.buildActivity(registrationJa.class).setup().get();
		Robolectric.buildActivity(WelcomePage.class).setup();
		assertTrue(registration.isFinishing());

		registration = Robolectric.buildActivity(registrationJa.class).setup().get();
		serviceja.benefits = new String[] { "Credits", "Offers" };
		new CustomDialog_account(registration).show();
		serviceja.benefits = new String[] { "", "" };
		assertTrue(registration.isFinishing());
	}

	@Test
	public void changePasswordRefusesABadPasswordAndSendsAGoodOne() throws Exception {
		AppTestState.runAsyncTasksInline();
		NewAcnt.emails = "ann@mail.example";
		NewAcnt account = Robolectric.buildActivity(NewAcnt.class).setup().get();
		account.findViewById(R.id.change_pas).performClick();
		passconfirmja change = Robolectric.buildActivity(passconfirmja.class, shadowOf(account).getNextStartedActivity()).setup().get();
		EditText password = (EditText) change.findViewById(R.id.new_pas);
		EditText confirm = (EditText) change.findViewById(R.id.confirm_pas);
		shadowOf(Looper.getMainLooper()).idle();
		int shown = ShadowToast.shownToastCount();

		password.setText("abc");
		confirm.setText("abc");
		change.findViewById(R.id.pas_done).performClick();
		assertEquals("The password needs 4 to 13 characters", nextToast());
		confirm.setText("abcd");
		password.setText("abce");
		change.findViewById(R.id.pas_done).performClick();
		assertEquals("The passwords do not match", nextToast());
		password.setText("abcd");
		change.findViewById(R.id.pas_done).performClick();
		assertEquals("No account is known for ann@mail.example", nextToast());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(shown + 3, ShadowToast.shownToastCount());
	}

	@Test
	public void signInResendAndResetSendTheirRequestsAndShowTheAnswer() throws Exception {
		AppFirstPage first = Robolectric.buildActivity(AppFirstPage.class).setup().get();
		first.findViewById(R.id.login_app).performClick();
		assertEquals("No account is known for NA", nextToast());

		EmailVerify verify = Robolectric.buildActivity(EmailVerify.class).setup().get();
		((EditText) verify.findViewById(R.id.edEmailver)).setText("not an address");
		verify.findViewById(R.id.Verifyver).performClick();
		assertEquals("Please check the email entered", nextToast());
		((EditText) verify.findViewById(R.id.edEmailver)).setText("ann@mail.example");
		verify.findViewById(R.id.Verifyver).performClick();
		assertEquals("No account is known for ann@mail.example", nextToast());

		ResetPassword reset = Robolectric.buildActivity(ResetPassword.class).setup().get();
		((EditText) reset.findViewById(R.id.edEmailpas)).setText("bob@mail.example");
		reset.findViewById(R.id.changePas).performClick();
		assertEquals("No account is known for bob@mail.example", nextToast());
	}

	@Test
	public void myAccountSavesTheProfileAndShowsCreditsAndSetupShowsThem() throws Exception {
		NewAcnt account = Robolectric.buildActivity(NewAcnt.class).setup().get();
		TextView total = (TextView) account.findViewById(R.id.txttotal_coins);
		for (int i = 0; i < 500 && !total.getText().toString().endsWith(" Credits"); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}
		assertEquals(" 50 Credits", total.getText().toString());
		((EditText) account.findViewById(R.id.ed_name)).setText("Ann");
		((Spinner) account.findViewById(R.id.drop_gender)).setSelection(1);
		account.findViewById(R.id.btn_save).performClick();
		assertEquals("No account is known for Ann", nextToast());
		assertEquals("Female", new sharedpre(account).getSharePrefGender());
		total.performClick();
		assertEquals(AppList.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());

		Setup_page setup = Robolectric.buildActivity(Setup_page.class).setup().get();
		assertEquals(" 0 FREE Credits", ((TextView) setup.findViewById(R.id.tot_coins)).getText().toString());
		assertTrue(((RadioButton) setup.findViewById(R.id.setup_female)).isChecked());
		setup.findViewById(R.id.transButresend).performClick();
		Intent next = shadowOf(setup).getNextStartedActivity();
		assertEquals(EmailVerify.class.getName(), next.getComponent().getClassName());
		assertTrue(setup.isFinishing());
	}

	@Test
	public void googlePlusSignInReportsNoAccount() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		final Exception[] reported = new Exception[1];
		new GPlusAuthR22("registration", host).connectGPlus(new GPlusAuthR22.googleCallback() {
			@Override
			public void ondone(GPlusUser user, Exception e) {
				reported[0] = e;
			}
		});
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Person information null", reported[0].getMessage());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("", registrationJa.email);

		Robolectric.buildActivity(FaceBookLogin.class).setup();
		Robolectric.buildActivity(MyGooglePlusLogin.class).setup();
	}
}
