package mig.lib.caloriescounter;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.app.analytics.RippleView;

/**
 * The change-password screen that My account (NewAcnt) opens. A new password of 4 to 13
 * characters, typed alike in both fields, goes to the account server with a serviceja
 * "changepassword" request for NewAcnt.emails.
 */
public class passconfirmja extends Activity {

	/** Static so serviceja can read it; set right before the request starts. */
	public static String newpassword = "";
	EditText new_pas, confirm_pas;
	RippleView pas_done;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logreg_passconfirm);
		new_pas = (EditText) findViewById(R.id.new_pas);
		confirm_pas = (EditText) findViewById(R.id.confirm_pas);
		pas_done = (RippleView) findViewById(R.id.pas_done);

		pas_done.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

			@Override
			public void onComplete(RippleView rippleView) {
				// The same rule as WelcomePage's: 4 to 13 characters.
				if (new_pas.length() < 4 || new_pas.length() >= 14) {
					Toast.makeText(passconfirmja.this, "The password needs 4 to 13 characters", Toast.LENGTH_SHORT).show();
				} else if (!new_pas.getText().toString().equals(confirm_pas.getText().toString())) {
					Toast.makeText(passconfirmja.this, "The passwords do not match", Toast.LENGTH_SHORT).show();
				} else {
					newpassword = new_pas.getText().toString();
					new serviceja(passconfirmja.this, "changepassword").execute();
				}
			}
		});
	}
}
