/*
 * Lets the user create one schedule. On create it proposes a default name: the shared prefix plus
 * the lowest number not already used by a stored name. The time fields open picker dialogs, whose
 * listeners store the picked hour and minute in fields and write a 12-hour text back into the
 * field. Save checks the inputs in a fixed order, refuses a name already stored, and marks a
 * schedule whose off time falls before its on time as overnight before inserting it through
 * DbHandler. The screen closes after a save, a cancel or the back arrow, or on resume when an
 * update flag is set.
 */
package app.com.superwifi;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.fenririx.Engine.UpdateApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import mig.DbHandler.DbHandler;
import mig.DbHandler.WiFiSchedulerAttribute;

public class AddSchedule_new extends Activity implements OnClickListener {
	EditText editTextForScheduleName, editTextForOnTime, editTextForOffTime;
	ToggleButton tglBtnSUN, tglBtnMON, tglBtnTUE, tglBtnWED, tglBtnTHU,
			tglBtnFRI, tglBtnSAT;
	Button btnCancel, btnSave;
	DbHandler sqLiteDB;
	private ImageView imageView_back;
	private TextView txt_headername;

	/**
	 * repeat_day collects the checked day digits on save and is cleared again when the name is
	 * refused; actual_repeat_day gets the same digits only for an overnight schedule and is empty
	 * otherwise.
	 */
	private String repeat_day = "", actual_repeat_day = "";
	private String schedule_name;
	private ArrayList<String> schedule_name_list = new ArrayList<String>();
	private List<WiFiSchedulerAttribute> list;

	private Calendar calendar;
	/**
	 * Current hour and minute, read once in onCreate; onCreateDialog uses them as the starting
	 * time of both pickers.
	 */
	private int hour;
	private int min;
	private String AM_PM;
	private String strTime;
	/**
	 * Picked on and off times in 24-hour form. The defaults 7:00 and 22:00 match the initial texts
	 * "7:00 AM" and "10:00 PM", so saving without opening a picker stores those times.
	 */
	private int on_time_hour = 7, on_time_minute = 0, off_time_hour = 22,
			off_time_minute = 0;
	private Resources resources;
	private Calendar calendarForOnTime;
	private Calendar calendarForOffTime;
	static final int ON_TIME_DIALOG_ID = 0;
	static final int OFF_TIME_DIALOG_ID = 1;
	/**
	 * Read from the launching intent; when true, a successful save also opens WiFiScheduler before
	 * this screen finishes.
	 */
	private boolean isCalledFromMain = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Keeps the keyboard hidden when the screen opens, even though the name field can take
		// focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.add_schedule_new);

		isCalledFromMain = getIntent().getBooleanExtra("isCalledFromMain", false);

		resources = getResources();
		sqLiteDB = DbHandler.getInstanse(this);
		try {
			list = sqLiteDB.getAllScheduleData();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {

				// Only stored names containing the default prefix are collected, so names the user
				// typed freely do not affect the proposed number.
				if (list.get(i).schedule_name
						.contains(resources.getString(R.string.strMySchedule))) {
					schedule_name_list.add(list.get(i).schedule_name);
				}
			}

			if (schedule_name_list.size() > 0) {

				// number at the end of each default schedule name
				int[] schedule_no = new int[schedule_name_list.size()];
				for (int i = 0; i < schedule_no.length; i++) {

					// The text after the default name is parsed, e.g. the name ending "10" gives
					// 10. A name without a number there sorts last.
					schedule_no[i] = scheduleNumber(schedule_name_list.get(i));
				}

				// After sorting, the first index whose value is not index plus one gives the
				// lowest free number. For stored numbers 1, 2 and 4, index 2 holds 4 instead of 3,
				// so the name is the prefix plus 3. For [1, 2] there is no gap, and the last index
				// gives the prefix plus 3. A duplicate such as [1, 1] gives 2.
				Arrays.sort(schedule_no);
				for (int i = 0; i < schedule_no.length; i++) {

					if (i + 1 != schedule_no[i]) {
						// if no is skipped
						schedule_name = resources
								.getString(R.string.strMySchedule) + (i + 1);
						break;
					} else if (i == schedule_no.length - 1) {
						// if all scheduler's data is sequential
						schedule_name = resources
								.getString(R.string.strMySchedule) + (i + 2);
					}
				}
				if (schedule_name == "" || schedule_name == null) {
					schedule_name = resources
							.getString(R.string.strMySchedule) + "1";
				}
			} else {
				schedule_name = resources.getString(R.string.strMySchedule)
						+ "1";
			}
		} else {
			schedule_name = resources.getString(R.string.strMySchedule) + "1";

		}

		editTextForScheduleName = (EditText) findViewById(R.id.editTextForScheduleName);
		editTextForOnTime = (EditText) findViewById(R.id.editTextForOnTime);
		editTextForOffTime = (EditText) findViewById(R.id.editTextForOffTime);

		tglBtnSUN = (ToggleButton) findViewById(R.id.tglBtnForSUN);
		tglBtnMON = (ToggleButton) findViewById(R.id.tglBtnForMON);
		tglBtnTUE = (ToggleButton) findViewById(R.id.tglBtnForTUE);
		tglBtnWED = (ToggleButton) findViewById(R.id.tglBtnForWED);
		tglBtnTHU = (ToggleButton) findViewById(R.id.tglBtnForTHU);
		tglBtnFRI = (ToggleButton) findViewById(R.id.tglBtnForFRI);
		tglBtnSAT = (ToggleButton) findViewById(R.id.tglBtnForSAT);
		imageView_back = (ImageView) findViewById(R.id.imageView_back);
		((LinearLayout) findViewById(R.id.linearLayoutForMenu2))
				.setVisibility(View.GONE);
		txt_headername = (TextView) findViewById(R.id.txt_headername);
		txt_headername.setText(getResources()
				.getString(R.string.strWiFiScheduler));
		imageView_back.setOnClickListener(this);
		btnSave = (Button) findViewById(R.id.btnSave);
		btnCancel = (Button) findViewById(R.id.btnCancel);

		btnSave.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		editTextForOnTime.setOnClickListener(this);
		editTextForOffTime.setOnClickListener(this);

		tglBtnSUN.setOnClickListener(this);
		tglBtnMON.setOnClickListener(this);
		tglBtnTUE.setOnClickListener(this);
		tglBtnWED.setOnClickListener(this);
		tglBtnTHU.setOnClickListener(this);
		tglBtnFRI.setOnClickListener(this);
		tglBtnSAT.setOnClickListener(this);

		// The proposed name is selected on focus, so typing replaces it.
		editTextForScheduleName.setText(schedule_name);

		editTextForOnTime.setText("7:00 AM");
		editTextForOffTime.setText("10:00 PM");

		editTextForScheduleName.setFocusableInTouchMode(true);
		editTextForScheduleName.setClickable(true);
		editTextForScheduleName.setSelectAllOnFocus(true);

		// A tap selects the whole text again only while it still equals the proposed name, so the
		// user can overwrite it in one step.
		editTextForScheduleName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (editTextForScheduleName.getText().toString()
						.equals(schedule_name)) {
					((EditText) v).selectAll();
				}
			}
		});

		this.calendar = Calendar.getInstance();
		this.hour = calendar.get(Calendar.HOUR_OF_DAY);
		this.min = calendar.get(Calendar.MINUTE);
		calendarForOnTime = Calendar.getInstance();
		calendarForOffTime = Calendar.getInstance();
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id. A week-day toggle has already flipped its checked state when this
		// runs, so each toggle branch only swaps the background to match.
		if (v.getId() == editTextForOnTime.getId()) {
			showDialog(ON_TIME_DIALOG_ID);
		} else if (v.getId() == imageView_back.getId()) {
			finish();
		} else if (v.getId() == editTextForOffTime.getId()) {
			showDialog(OFF_TIME_DIALOG_ID);
		} else if (v.getId() == tglBtnSUN.getId()) {
			if (tglBtnSUN.isChecked()) {
				tglBtnSUN.setChecked(true);
				tglBtnSUN
						.setBackgroundResource(R.drawable.selected_week_day_button);
			} else {
				tglBtnSUN.setChecked(false);
				tglBtnSUN
						.setBackgroundResource(R.drawable.unselected_week_day_button);
			}
		} else if (v.getId() == tglBtnMON.getId()) {
			if (tglBtnMON.isChecked()) {
				tglBtnMON.setChecked(true);
				tglBtnMON
						.setBackgroundResource(R.drawable.selected_week_day_button);
			} else {
				tglBtnMON.setChecked(false);
				tglBtnMON
						.setBackgroundResource(R.drawable.unselected_week_day_button);
			}
		} else if (v.getId() == tglBtnTUE.getId()) {
			if (tglBtnTUE.isChecked()) {
				tglBtnTUE.setChecked(true);
				tglBtnTUE
						.setBackgroundResource(R.drawable.selected_week_day_button);
			} else {
				tglBtnTUE.setChecked(false);
				tglBtnTUE
						.setBackgroundResource(R.drawable.unselected_week_day_button);
			}
		} else if (v.getId() == tglBtnWED.getId()) {
			if (tglBtnWED.isChecked()) {
				tglBtnWED.setChecked(true);
				tglBtnWED
						.setBackgroundResource(R.drawable.selected_week_day_button);
			} else {
				tglBtnWED.setChecked(false);
				tglBtnWED
						.setBackgroundResource(R.drawable.unselected_week_day_button);
			}
		} else if (v.getId() == tglBtnTHU.getId()) {
			if (tglBtnTHU.isChecked()) {
				tglBtnTHU.setChecked(true);
				tglBtnTHU
						.setBackgroundResource(R.drawable.selected_week_day_button);
			} else {
				tglBtnTHU.setChecked(false);
				tglBtnTHU
						.setBackgroundResource(R.drawable.unselected_week_day_button);
			}
		} else if (v.getId() == tglBtnFRI.getId()) {
			if (tglBtnFRI.isChecked()) {
				tglBtnFRI.setChecked(true);
				tglBtnFRI
						.setBackgroundResource(R.drawable.selected_week_day_button);
			} else {
				tglBtnFRI.setChecked(false);
				tglBtnFRI
						.setBackgroundResource(R.drawable.unselected_week_day_button);
			}
		} else if (v.getId() == tglBtnSAT.getId()) {
			if (tglBtnSAT.isChecked()) {
				tglBtnSAT.setChecked(true);
				tglBtnSAT
						.setBackgroundResource(R.drawable.selected_week_day_button);
			} else {
				tglBtnSAT.setChecked(false);
				tglBtnSAT
						.setBackgroundResource(R.drawable.unselected_week_day_button);
			}
		} else if (v.getId() == btnSave.getId()) {

			// Checks run in this order, and the first failure shows its message and stops the
			// save: blank name, empty on time, empty off time, identical on and off texts, no day
			// checked.
			if (editTextForScheduleName.getText().toString().trim()
					.equalsIgnoreCase("")) {
				Toast.makeText(this, LanguageDB.strEnterScheduleName,
						Toast.LENGTH_SHORT).show();
			} else if (!onTimeValidation(editTextForOnTime.getText()
					.toString())) {
				Toast.makeText(this, LanguageDB.strEnterOnTime,
						Toast.LENGTH_SHORT).show();
			} else if (!offTimeValidation(editTextForOffTime.getText()
					.toString())) {
				Toast.makeText(this, LanguageDB.strEnterOffTime,
						Toast.LENGTH_SHORT).show();

			} else if (editTextForOnTime.getText().toString()
					.equals(editTextForOffTime.getText().toString())) {
				Toast.makeText(this, LanguageDB.strEnterDifferentOnOffTime,
						Toast.LENGTH_SHORT).show();

			} else if (!tglBtnSUN.isChecked() && !tglBtnMON.isChecked()
					&& !tglBtnTUE.isChecked() && !tglBtnWED.isChecked()
					&& !tglBtnTHU.isChecked() && !tglBtnFRI.isChecked()
					&& !tglBtnSAT.isChecked()) {
				Toast.makeText(this, LanguageDB.strSelectRepeatDays,
						Toast.LENGTH_SHORT).show();
			} else {
				// day numbers 1 (Sunday) to 7 (Saturday)
				if (tglBtnSUN.isChecked()) {
					repeat_day = repeat_day + "1";
				}
				if (tglBtnMON.isChecked()) {
					repeat_day = repeat_day + "2";
				}
				if (tglBtnTUE.isChecked()) {
					repeat_day = repeat_day + "3";
				}
				if (tglBtnWED.isChecked()) {
					repeat_day = repeat_day + "4";
				}
				if (tglBtnTHU.isChecked()) {
					repeat_day = repeat_day + "5";
				}
				if (tglBtnFRI.isChecked()) {
					repeat_day = repeat_day + "6";
				}
				if (tglBtnSAT.isChecked()) {
					repeat_day = repeat_day + "7";
				}

				// Compares the name, ignoring case, against every stored schedule. A match clears
				// repeat_day, so a later attempt does not append the digits twice, and returns
				// with the screen still open. If reading the stored schedules throws, the error is
				// printed and the save goes on without this check.
				try {
					List<WiFiSchedulerAttribute> schedule_data = sqLiteDB
							.getAllScheduleData();
					for (int i = 0; i < schedule_data.size(); i++) {
						if (schedule_data
								.get(i).schedule_name
								.equalsIgnoreCase(editTextForScheduleName
										.getText().toString())) {
							Toast.makeText(this,
									LanguageDB.strScheduleNameExists,
									Toast.LENGTH_SHORT).show();
							repeat_day = "";
							return;
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// off time before on time: the schedule ends on the next day
				if (off_time_hour * 60 + off_time_minute < on_time_hour * 60 + on_time_minute
						|| editTextForOnTime.getText().toString()
								.equals(editTextForOffTime.getText().toString())) {
					// The picked times decide: an off time before the on time, e.g. on at 22:00
					// and off at 06:00, makes the schedule run overnight.
					// The repeat days are then also stored as actual_repeat_day, which stays empty
					// for same-day schedules.
					calendarForOffTime.add(Calendar.DAY_OF_MONTH, 1);
					actual_repeat_day = actual_repeat_day + repeat_day;
				} else {
					actual_repeat_day = "";
				}
				// The hours and minutes come from the fields set by the picker listeners, not from
				// the text in the time fields.
				sqLiteDB.insertScheduleData(editTextForScheduleName.getText()
						.toString(), on_time_hour, on_time_minute,
						off_time_hour, off_time_minute, repeat_day,
						actual_repeat_day, "true");

				if (isCalledFromMain) {
					Intent intentForWifiScheduler = new Intent(this,
							WiFiScheduler.class);
					startActivity(intentForWifiScheduler);
				}
				finish();
			}
		} else if (v.getId() == btnCancel.getId()) {

			finish();
		}
	}

	/**
	 * Rejects only an empty text; the field is filled by the initial text or a picker, so no
	 * format is checked.
	 */
	private boolean onTimeValidation(String on_time) {
		return !on_time.equalsIgnoreCase("");
	}

	/**
	 * Uses the last occurrence of the prefix, so a name holding it twice is numbered by what
	 * follows the second one. A name ending exactly with the prefix leaves an empty remainder,
	 * which also fails to parse and gives Integer.MAX_VALUE.
	 */
	private int scheduleNumber(String name) {
		String prefix = resources.getString(R.string.strMySchedule);
		try {
			return Integer.parseInt(name.substring(name.lastIndexOf(prefix)
					+ prefix.length()));
		} catch (NumberFormatException e) {
			return Integer.MAX_VALUE;
		}
	}

	/**
	 * Same empty-text check as onTimeValidation, for the off field.
	 */
	private boolean offTimeValidation(String off_time) {
		return !off_time.equalsIgnoreCase("");
	}

	/**
	 * Stores the picked on time in the fields that save reads and in calendarForOnTime, then
	 * writes a 12-hour text. Hour 0 shows as 12 AM, 12 as 12 PM and 13 as 1 PM, and minutes below
	 * 10 get a leading zero, so 13:05 becomes "1:05" plus the PM text. strTime and AM_PM are
	 * fields shared with offTimeSetListener.
	 */
	TimePickerDialog.OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
			strTime = "";
			on_time_hour = hourOfDay;
			on_time_minute = minute;
			calendarForOnTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
			calendarForOnTime.set(Calendar.MINUTE, minute);
			int hour = on_time_hour;
			int min = on_time_minute;
			if (hourOfDay > 11) {
				AM_PM = LanguageDB.strPM;
				if (hourOfDay != 12)
					hour = hourOfDay - 12;
			} else {
				if (hourOfDay == 0)
					hour = 12;
				AM_PM = LanguageDB.strAM;
			}
			strTime = strTime + hour;
			if (min < 10)
				strTime = strTime + ":0" + min + " " + AM_PM;
			else
				strTime = strTime + ":" + min + " " + AM_PM;

			editTextForOnTime.setText(strTime);
		}
	};
	/**
	 * Mirrors onTimeSetListener for the off time, filling off_time_hour, off_time_minute,
	 * calendarForOffTime and the off field with the same 12-hour format.
	 */
	TimePickerDialog.OnTimeSetListener offTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
			strTime = "";
			off_time_hour = hourOfDay;
			off_time_minute = minute;
			calendarForOffTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
			calendarForOffTime.set(Calendar.MINUTE, minute);
			int hour = off_time_hour;
			int min = off_time_minute;
			if (hourOfDay > 11) {
				AM_PM = LanguageDB.strPM;
				if (hourOfDay != 12)
					hour = hourOfDay - 12;
			} else {
				if (hourOfDay == 0)
					hour = 12;
				AM_PM = LanguageDB.strAM;
			}
			strTime = strTime + hour;
			if (min < 10)
				strTime = strTime + ":0" + min + " " + AM_PM;
			else
				strTime = strTime + ":" + min + " " + AM_PM;

			editTextForOffTime.setText(strTime);
		}
	};

	/**
	 * Reached through showDialog, which creates each dialog id once and then reuses it, so each
	 * picker first opens at the hour and minute read in onCreate, in 12-hour mode. An unknown id
	 * returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case ON_TIME_DIALOG_ID:
			dialog = new TimePickerDialog(this, onTimeSetListener, hour, min,
					false);
			break;
		case OFF_TIME_DIALOG_ID:
			dialog = new TimePickerDialog(this, offTimeSetListener, hour, min,
					false);
			break;
		}
		return dialog;
	}

	/**
	 * Starts an event task on every resume. The screen then closes if UpdateApplication's static
	 * exitApp or installUpdate flag is set, so an exit or update request also reaches this
	 * activity when it comes back to the front.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		new StartFacebookEventTask(AddSchedule_new.this).execute();

		if (UpdateApplication.exitApp || UpdateApplication.installUpdate) {
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * The default back handling finishes the activity without saving, like Cancel.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
