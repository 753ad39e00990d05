package mig.app.inapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Tells the user the credits just earned (UpdateDataService, mode "EarnCoin", extras "coin" and
 * "featureid"); the service adds them to the balance right after starting this screen.
 */
public class EarnCoinActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Resources res = Resources.getInstance();
		setContentView(res.getLayout(this, "inapp_message"));
		int coin = getIntent().getIntExtra("coin", 0);
		TextView title = (TextView) findViewById(res.getId(this, "inapp_message_title"));
		TextView text = (TextView) findViewById(res.getId(this, "inapp_message_text"));
		Button button = (Button) findViewById(res.getId(this, "inapp_message_btn"));
		title.setText("Congratulations!");
		text.setText("You earned " + coin + " credits.");
		button.setText("OK");
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
