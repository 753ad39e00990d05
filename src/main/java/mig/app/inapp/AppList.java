package mig.app.inapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * The "get credits" screen. Earning credits comes from the vendor's offer wall (apps to install
 * for credits), an ad service: this screen shows the credits balance and offers nothing, and
 * sends nothing.
 */
public class AppList extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Resources res = Resources.getInstance();
		setContentView(res.getLayout(this, "inapp_message"));
		TextView title = (TextView) findViewById(res.getId(this, "inapp_message_title"));
		TextView text = (TextView) findViewById(res.getId(this, "inapp_message_text"));
		Button button = (Button) findViewById(res.getId(this, "inapp_message_btn"));
		title.setText(InAppUtility.getInstance().getTOTAL_COIN(this) + " Credits");
		text.setText("No offers to earn credits right now.");
		button.setText("Close");
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
