// Stand-in for the in-house full-screen ad launcher (ad service): shows nothing, loads no ad and closes at once.
package mig.slider;

import android.app.Activity;
import android.os.Bundle;

public class FullAdsLauncher extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
