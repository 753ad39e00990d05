/*
 * Shows the mipermissionactivity layout and closes when onClickMibtn runs.
 */
package app.com.superwifi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class MiActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.mipermissionactivity);
		
	}

	/**
	 * Public, void and taking one View: the form a layout's onClick handler needs.
	 */
	public void onClickMibtn(View yv){
		finish();
	}

}
