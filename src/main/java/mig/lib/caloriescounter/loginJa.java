package mig.lib.caloriescounter;

import android.app.Activity;

/**
 * The login screen: the Google+ sign-in leaves the e-mail it read here for the "loginGoogle"
 * request.
 */
public class loginJa extends Activity {

	public static String email = "";
}
