package com.fenririx.Engine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

/**
 * The engine's rate-us prompt: Rate Now opens the app's store page, Later closes the prompt.
 */
public class RateUsPromptActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.engine_rate_us);
		((Button) findViewById(R.id.btnRateNow)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri store = Uri.parse("market://details?id=" + getPackageName());
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, store));
				} catch (Exception e) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
							"https://play.google.com/store/apps/details?id=" + getPackageName())));
				}
				finish();
			}
		});
		((Button) findViewById(R.id.btnRateLater)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
