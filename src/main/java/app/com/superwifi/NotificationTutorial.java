package app.com.superwifi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Tutorial page opened from Settings: explains the notifications settings; Back or Done closes it.
 */
public class NotificationTutorial extends Activity {

	protected int titleId = R.string.tools_notification_tutorial_title;
	protected int textId = R.string.tools_notification_tutorial_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.settings_tutorial);

		TextView txt_headername = (TextView) findViewById(R.id.txt_headername);
		txt_headername.setText(getResources().getString(titleId));
		TextView txtViewForTutorialText = (TextView) findViewById(R.id.txtViewForTutorialText);
		txtViewForTutorialText.setText(getResources().getString(textId));

		View.OnClickListener close = new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		};
		((ImageView) findViewById(R.id.imageView_back)).setOnClickListener(close);
		((Button) findViewById(R.id.btnTutorialDone)).setOnClickListener(close);
	}
}
