/*
 * Activity whose click handler does nothing when a view is clicked.
 */
package mig.lib.caloriescounter;

import android.app.Activity;
import android.view.View;

public class MyGooglePlusLogin extends Activity implements View.OnClickListener{
	
	 @Override
	 public void onClick(View view) {
	    }
}
