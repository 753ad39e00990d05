/*
 * Shows a setup screen with the stored free credits and pre-checks the gender radio whose label
 * equals the stored gender, ignoring case. The resend button opens EmailVerify and closes this
 * screen. The done ripple closes it once its animation completes.
 */
package mig.lib.caloriescounter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.analytics.RippleView;

public class Setup_page extends Activity
{
	RippleView transButDone;
	Button transButresend, skipver;
	Spinner spin_age1;
	EditText first_name, last_name;
	static String name = "";
	static String age = "";
	static String gender = "";
	Button Verifyver;
	RadioGroup radio_gender;
	RadioButton radio;
	TextView tot_coins, bfr_coin;
	String[] getting_name;
	int setupstatus = 0;
	String status;
	LinearLayout setup_layout;
	sharedpre share;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logreg_setup);
		share = new sharedpre(getApplicationContext());
		tot_coins = (TextView)findViewById(R.id.tot_coins);
		bfr_coin = (TextView)findViewById(R.id.bfr_coin);
		skipver = (Button)findViewById(R.id.skipver);
		radio_gender = (RadioGroup)findViewById(R.id.radio_gender);
		first_name = (EditText)findViewById(R.id.first_name);
		last_name = (EditText)findViewById(R.id.last_name);
		transButDone = (RippleView)findViewById(R.id.transButDone);
		transButresend = (Button)findViewById(R.id.transButresend);
		Verifyver = (Button)findViewById(R.id.Verifyver);
		setup_layout = (LinearLayout)findViewById(R.id.setup_layout);
		// the stored free credits and gender, as WelcomePage shows the credits
		bfr_coin.setVisibility(View.VISIBLE);
		tot_coins.setText(" " + share.getShareCoins() + " FREE Credits");
		// Each child is cast to RadioButton, so the group must hold only radio buttons.
		// Non-matching buttons are explicitly unchecked.
		for (int i = 0; i < radio_gender.getChildCount(); i++)
		{
			radio = (RadioButton)radio_gender.getChildAt(i);
			radio.setChecked(radio.getText().toString().equalsIgnoreCase(share.getSharePrefGender()));
		}

		transButresend.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent(Setup_page.this, EmailVerify.class);
				startActivity(intent);
				// Finishing after the start removes this screen from the back stack, so going back
				// from EmailVerify does not return here.
				Setup_page.this.finish();
			}
		});
		// Finishing waits for the ripple to complete rather than reacting to the bare click.
		transButDone.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener()
		{
			@Override
			public void onComplete(RippleView rippleView)
			{
				Setup_page.this.finish();
			}
		});
	}
}
