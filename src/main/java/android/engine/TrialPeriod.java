package android.engine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import app.com.superwifi.R;

import mig.app.inapp.InAppActivity;

/**
 * Trial screen, opened once the free days after install are over while the trial terms have not
 * been accepted: Buy opens the purchase screen, Continue goes back to the app as it is (with
 * ads). Neither stores an acceptance, so the screen comes back on the next start.
 */
public class TrialPeriod extends Activity implements View.OnClickListener {

	/** Set by the main menu once it opened this screen, so it opens at most once per process. */
	public static boolean isTrialShown = false;

	private Button btnTrialBuy;
	private Button btnTrialContinue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.engine_trial_period);
		btnTrialBuy = (Button) findViewById(R.id.btnTrialBuy);
		btnTrialContinue = (Button) findViewById(R.id.btnTrialContinue);
		btnTrialBuy.setOnClickListener(this);
		btnTrialContinue.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == btnTrialBuy.getId()) {
			startActivity(new Intent(this, InAppActivity.class));
			finish();
		} else if (v.getId() == btnTrialContinue.getId()) {
			finish();
		}
	}
}
