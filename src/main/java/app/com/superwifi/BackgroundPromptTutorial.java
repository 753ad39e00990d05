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
 * Tutorial page opened from Settings: explains the background prompts settings; Back or Done closes it.
 */
public class BackgroundPromptTutorial extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.settings_tutorial);

		TextView txt_headername = (TextView) findViewById(R.id.txt_headername);
		txt_headername.setText(getResources().getString(R.string.tools_background_prompt_tutorial_title));
		TextView txtViewForTutorialText = (TextView) findViewById(R.id.txtViewForTutorialText);
		txtViewForTutorialText.setText(getResources().getString(R.string.tools_background_prompt_tutorial_text));

		View.OnClickListener close = new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		};
		((ImageView) findViewById(R.id.imageView_back)).setOnClickListener(close);
		((Button) findViewById(R.id.btnTutorialDone)).setOnClickListener(close);
	}
}
