package com.fenririx.Engine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The engine's feedback form: the user writes a message and sends it by e-mail to the feedback
 * address, with the app's name and version in the subject.
 */
public class FeedBackForm extends Activity {

	public static String FEEDBACK_EMAIL = "feedback@appmaker.example";

	private EditText editTextForFeedback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.engine_feedback);
		((TextView) findViewById(R.id.txt_headername)).setText(R.string.strFeedback);
		editTextForFeedback = (EditText) findViewById(R.id.editTextForFeedback);
		((ImageView) findViewById(R.id.imageView_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((Button) findViewById(R.id.btnSendFeedback)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendFeedback();
			}
		});
	}

	private void sendFeedback() {
		String message = editTextForFeedback.getText().toString().trim();
		if (message.length() == 0) {
			Toast.makeText(this, R.string.strFeedbackEmpty, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + FEEDBACK_EMAIL));
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " " + AppConstants.appVersion
				+ " " + getString(R.string.strFeedback));
		intent.putExtra(Intent.EXTRA_TEXT, message);
		try {
			startActivity(intent);
			finish();
		} catch (Exception e) {
			Toast.makeText(this, R.string.strNoMailApp, Toast.LENGTH_SHORT).show();
		}
	}
}
