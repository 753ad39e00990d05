/*
 * Collects a registration from a welcome screen: a text entry of 4 to 13 characters, a gender
 * radio choice, an age group from a spinner whose first entry is a hint, and optional first and
 * last names. The done button stays disabled until the entry holds at least four characters.
 * Completing its ripple copies the inputs into static fields and starts a serviceja task in "reg"
 * mode with the intent's "type" extra. That extra also picks the background: a blurred drawable
 * when non-empty, otherwise a flat color.
 */
package mig.lib.caloriescounter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.app.analytics.RippleView;

public class WelcomePage extends Activity {

	/**
	 * Holds the intent's "type" extra, which is null when the extra is absent, and is handed
	 * unchanged to serviceja.
	 */
	String type = "";

	sharedpre share;
	RippleView btn_done;
	Button btn_ltr;
	String[] agearr;
	int arraylength = 0;
	LinearLayout welcome_pass, dialog_back;
	RadioGroup radio_gender;
	RadioButton radio;
	Spinner spin_age;
	RelativeLayout welcome_backgrnd;
	EditText edEmailver, first_name, last_name;

	/**
	 * Static, so the values outlive any one instance; the "na" defaults stay until a submission
	 * passes the gender and age check.
	 */
	static String passwrd = "", gender = "na", age = "na", name = "na";
	/**
	 * Points at the current instance once onCreate runs, so other code can reach or finish this
	 * screen.
	 */
	public static Activity welcom;
	TextView textview_done, earnedCoins, bfr_earned;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		share = new sharedpre(getApplicationContext());

		setContentView(R.layout.logreg_welcome);

		earnedCoins = (TextView) findViewById(R.id.earnedCoins);
		bfr_earned = (TextView) findViewById(R.id.bfr_earned);

		textview_done = (TextView) findViewById(R.id.textview_done);
		edEmailver = (EditText) findViewById(R.id.welcome_pas);
		first_name = (EditText) findViewById(R.id.first_name);
		last_name = (EditText) findViewById(R.id.last_name);
		dialog_back = (LinearLayout) findViewById(R.id.dialog_back);
		welcome_pass = (LinearLayout) findViewById(R.id.welcome_pass);
		radio_gender = (RadioGroup) findViewById(R.id.radio_gender);
		spin_age = (Spinner) findViewById(R.id.spin_age);
		welcome_backgrnd = (RelativeLayout) findViewById(R.id.welcome_backgrnd);

		agearr = getResources().getStringArray(R.array.age_array);

		arraylength = agearr.length;

		btn_done = (RippleView) findViewById(R.id.btn_done);

		welcom = this;

		// Starts disabled; only the text watcher below turns it back on.
		btn_done.setClickable(false);
		btn_done.setEnabled(false);

		// Finishes a previous registration screen that is still referenced, then clears the
		// reference so it is not finished twice.
		if(registrationJa.act!=null){
			registrationJa.act.finish();
			registrationJa.act=null;
		}
		Intent intent = getIntent();
		
		// If the intent itself is null, the NullPointerException catch falls back to the flat
		// background color.
		try {
			type = intent.getStringExtra("type");

			System.out.println("color value from server in welcome is : "
					+ type);
			if (type != null && !type.equals("")) {

				welcome_backgrnd.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.bg_blur));
			} else {
				welcome_backgrnd.setBackgroundColor(getResources().getColor(
						R.color.acc_regback));
			}

		} catch (NullPointerException e) {
			welcome_backgrnd.setBackgroundColor(getResources().getColor(
					R.color.acc_regback));
		}

		// Button state tracks the entry length, for example "abc" (3) disables it and greys the
		// label, while "abcd" (4) enables it and turns the label blue; no upper limit is applied
		// here.
		edEmailver.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				if (s.length() < 4) {

					btn_done.setClickable(false);
					btn_done.setEnabled(false);
					textview_done.setTextColor(getResources().getColor(
							R.color.acc_edittextBack2));

				} else if (s.length() >= 4) {

					btn_done.setClickable(true);
					btn_done.setEnabled(true);
					textview_done.setTextColor(getResources().getColor(
							R.color.mat_blue));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Sees the text before the edit, so it only greys the label early; onTextChanged
				// then sets the final state for the new text.
				if (s.length() < 4) {

					btn_done.setClickable(false);
					textview_done.setTextColor(getResources().getColor(
							R.color.acc_edittextBack2));

				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Swaps the container's drawable so the entry looks highlighted while focused.
		edEmailver.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (hasFocus) {
					welcome_pass
							.setBackgroundResource(R.drawable.layout_logregs);
				} else {
					welcome_pass.setBackgroundResource(R.drawable.layout_logreg);
				}

			}
		});

		btn_done.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

			@Override
			public void onComplete(RippleView rippleView) {

				// An empty entry ends the handler silently, with no message.
				passwrd = edEmailver.getText().toString();

				if (!passwrd.equals("")) {

					// With no radio button checked this id is -1, so the lookup returns null and
					// the check below refuses.
					int radioid = radio_gender.getCheckedRadioButtonId();
					radio = (RadioButton) findViewById(radioid);
					// No gender checked, or the age hint still selected, is refused.
					if (radio == null || spin_age.getSelectedItemPosition() == 0) {
						Toast.makeText(WelcomePage.this, "Please choose your gender and age group", Toast.LENGTH_SHORT).show();
						return;
					}

					gender = radio.getText().toString();
					age = spin_age.getSelectedItem().toString();
					String firstname = first_name.getText().toString();
					String lastname = last_name.getText().toString();
					// Blank first and last names still give a name of a single space.
					name = firstname + " " + lastname;

					System.out.println("<<<< registration details : "
							+ gender + " : " + age+ " : "+name);

					// Submission needs 4 to 13 characters. The watcher enables the button from 4
					// upward, so with 14 or more nothing is sent and a message is shown instead.
					if (edEmailver.length() >= 4 && edEmailver.length() < 14) {

						new serviceja(WelcomePage.this, "reg", type).execute();
					} else {
						Toast.makeText(WelcomePage.this, "Please enter 4 to 13 characters", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		System.out.println(" coins : " + share.getShareCoins());

		
			// The coin count is shown every time the screen is created, with no condition.
			bfr_earned.setVisibility(View.VISIBLE);
			earnedCoins.setText(" " + share.getShareCoins()
					+ " FREE Credits");

		ArrayAdapter<String> age_adap = new ArrayAdapter<String>(this,
				R.layout.logreg_spinitem, agearr) {

			// Returns the length captured in onCreate, so every entry of age_array, the hint
			// included, is counted.
			@Override
			public int getCount() {
				return arraylength;
			}

			// The first entry serves as a hint and is hidden from the drop-down list.
			@Override
			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {

				// Position 0 gets a zero-height, hidden view. Passing null instead of convertView
				// to the parent keeps such a recycled view from being reused for a real item.
				View v = null;
				if (position == 0) {
					TextView tv = new TextView(getContext());
					tv.setVisibility(View.GONE);
					tv.setHeight(0);
					v = tv;
				} else {

					v = super.getDropDownView(position, null, parent);
				}

				return v;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return super.getView(position, convertView, parent);
			}
		};

		age_adap.setDropDownViewResource(R.layout.logreg_spinitem);

		spin_age.setAdapter(age_adap);
		spin_age.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			// Only logs; the submit handler reads the spinner's position directly, so nothing is
			// stored here.
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				System.out.println("<<<< Inside something selected " + position
						+ " : " + id + " : " + view + " :" + parent);
				if (position == 0) {
					System.out.println("<<<< position is 0 ");
					TextView tv = new TextView(parent.getContext());
					tv.setTextSize(5);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				System.out.println("<<<< Inside nothing selected");

			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and returns false, reporting the key event as not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		} else
			return super.onKeyDown(keyCode, event);
	}
}
