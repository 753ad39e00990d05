package com.fenririx.Engine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The engine's "about the company" screen: a header with a back arrow and the company text.
 */
public class AboutCompany extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.engine_about);
		((TextView) findViewById(R.id.txt_headername)).setText(R.string.strAboutCompany);
		((TextView) findViewById(R.id.txtViewForAbout)).setText(R.string.strAboutCompanyText);
		((ImageView) findViewById(R.id.imageView_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
