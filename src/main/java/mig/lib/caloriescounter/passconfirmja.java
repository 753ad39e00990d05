package mig.lib.caloriescounter;

import android.app.Activity;

/**
 * The change-password screen that My account (NewAcnt) opens.
 */
public class passconfirmja extends Activity {
}
