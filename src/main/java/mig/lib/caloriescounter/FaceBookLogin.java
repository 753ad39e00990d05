/*
 * Declares an activity that adds nothing to the base Activity.
 */
package mig.lib.caloriescounter;

import android.app.Activity;

public class FaceBookLogin extends Activity{
}
