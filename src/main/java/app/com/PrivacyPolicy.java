/*
 * Declares an Activity subclass with no members or behaviour of its own.
 */
package app.com;

import android.app.Activity;

public class PrivacyPolicy extends Activity {
}
