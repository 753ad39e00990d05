package com.fenririx.Engine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The engine's "about the product" screen: the app's name and version and what it does.
 */
public class AboutProduct extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.engine_about);
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
		}
		((TextView) findViewById(R.id.txt_headername)).setText(R.string.strAboutProduct);
		((TextView) findViewById(R.id.txtViewForAbout)).setText(getString(R.string.app_name) + " "
				+ version + "\n\n" + getString(R.string.strAboutProductText));
		((ImageView) findViewById(R.id.imageView_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
