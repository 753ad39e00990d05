package mig.lib.caloriescounter;

import android.app.Activity;
import android.os.Bundle;

/**
 * The registration screen: WelcomePage and CustomDialog_account close it through act, and the
 * Google+ sign-in leaves the name, e-mail and sex it read here for the "regGoogle" request.
 */
public class registrationJa extends Activity {

	public static Activity act;
	public static String name = "", email = "", sex = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act = this;
	}
}
