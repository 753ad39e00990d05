/*
 * Edits one stored Wi-Fi schedule, chosen by the id in the launching intent. It loads the
 * schedule's name, on and off times and repeat days from DbHandler into the form, and writes the
 * edited values back with updateEditSchedule. onCreate binds the views and listeners and only then
 * calls initData, which needs the database handle and id already set. Tapping a time field goes
 * through showDialog to onCreateDialog, whose listeners store the picked hour and minute and show
 * them in 12-hour form. Save validates the form, fills any unpicked time from the loaded record,
 * may refresh the "WIFI_OFF_TIME" preferences and then updates the row.
 */
package app.com.superwifi;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteConstraintException;
import android.os.Bundle;
import android.text.Selection;
import android.view.View;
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

import java.util.Calendar;

import mig.DbHandler.DbHandler;
import mig.DbHandler.WiFiSchedulerAttribute;

public class EditSchedule extends Activity implements View.OnClickListener {
	private ImageView imageView_back,imgViewForMenu1,imgViewForMenu2;
	private DbHandler sqLiteDB;
	EditText editTextForScheduleName, editTextForOnTime,
			editTextForOffTime;
	ToggleButton tglBtnSUN, tglBtnMON, tglBtnTUE, tglBtnWED, tglBtnTHU,
			tglBtnFRI, tglBtnSAT;
	Button btnSave, btnCancel;
	private WiFiSchedulerAttribute wiFiSchedulerAttribute;
	/**
	 * In the two hour fields, -1 means no time was picked in this session, and Save then copies
	 * the stored hour and minute. The minute fields have no such marker and are only read together
	 * with their hour.
	 */
	private int on_time_hour = -1, on_time_minute, off_time_hour = -1, off_time_minute;
	/**
	 * Set on Save to the repeat-day code when the off time falls before the on time, so the window
	 * crosses midnight; otherwise it is the empty string. It is passed to the database alongside
	 * repeat_day.
	 */
	private String actual_repeat_day="";
	/**
	 * Both calendars start at the current date and time; the listeners overwrite only the hour and
	 * minute.
	 */
	private Calendar calendarForOnTime;
	private Calendar calendarForOffTime;
	private String repeat_day = "";
	/**
	 * These are working values for the 12-hour text. getTime, both listeners and onCreateDialog
	 * overwrite them on every call, so nothing read later depends on what they held before.
	 */
	private int hour;
	private int min;
	private String AM_PM;
	private int id;
	private String strTime;
	private TextView txt_headername;
	/**
	 * Keys passed to showDialog and switched on in onCreateDialog, which choose the stored time
	 * that seeds the picker and the listener that gets the result.
	 */
	static final int ON_TIME_DIALOG_ID = 0;
	static final int OFF_TIME_DIALOG_ID = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature must run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.add_schedule_new);
		
		sqLiteDB = DbHandler.getInstanse(EditSchedule.this);
		
		// The intent must carry extras, or getExtras returns null and this line throws; if the key
		// is absent, getInt gives 0.
		id = getIntent().getExtras().getInt("edit_schedule");
		
		calendarForOnTime = Calendar.getInstance();
		calendarForOffTime = Calendar.getInstance();
		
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
		LinearLayout linearLayoutForMenu2=(LinearLayout)findViewById(R.id.linearLayoutForMenu2);		
		linearLayoutForMenu2.setVisibility(View.GONE);
		txt_headername = (TextView) findViewById(R.id.txt_headername);
		txt_headername.setText(getResources().getString(R.string.strWiFiScheduler));	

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
		
		// Called last because it reads sqLiteDB and id and writes into the views found above.
		initData();
	}

	private void initData(){
		// The record of the schedule being edited. Save reuses its id, name, status and times, so
		// it must stay set for the life of the activity.
		wiFiSchedulerAttribute=sqLiteDB.getEditScheduleData(id);
		editTextForScheduleName.setText(wiFiSchedulerAttribute.schedule_name);
		// Moves the cursor to the end of the loaded name.
		Selection.setSelection(editTextForScheduleName.getText(),editTextForScheduleName.getText().length());
		
		// Stored 24-hour values become display text; for example, 21:05 shows as "9:05 " followed
		// by LanguageDB.strPM.
		editTextForOnTime.setText(getTime(wiFiSchedulerAttribute.on_time_hour, wiFiSchedulerAttribute.on_time_minute));
		editTextForOffTime.setText(getTime(wiFiSchedulerAttribute.off_time_hour, wiFiSchedulerAttribute.off_time_minute));
		
		String repeat_day="";
		if (wiFiSchedulerAttribute.repeat_day != null && wiFiSchedulerAttribute.repeat_day !="") {
			if (wiFiSchedulerAttribute.repeat_day.length() > 0)
				repeat_day = wiFiSchedulerAttribute.repeat_day;
		} else
			repeat_day = wiFiSchedulerAttribute.repeat_day;
		// each digit 1..7 marks a selected day, Sunday first
		char[] day = repeat_day.toCharArray();
		// Only turns buttons on. Characters other than '1' to '7' are skipped, and a repeated
		// digit just sets the same button again. For example, "246" checks Monday, Wednesday and
		// Friday.
		for (int i = 0; i < day.length; i++) {
			if (day[i] == '1') {
				tglBtnSUN.setChecked(true);
				tglBtnSUN.setBackgroundResource(R.drawable.selected_week_day_button);
			}
			else if (day[i] == '2') {
				tglBtnMON.setChecked(true);
				tglBtnMON.setBackgroundResource(R.drawable.selected_week_day_button);
			}
			else if (day[i] == '3') {
				tglBtnTUE.setChecked(true);
				tglBtnTUE.setBackgroundResource(R.drawable.selected_week_day_button);
			}
			else if (day[i] == '4') {
				tglBtnWED.setChecked(true);
				tglBtnWED.setBackgroundResource(R.drawable.selected_week_day_button);
			}
			else if (day[i] == '5') {
				tglBtnTHU.setChecked(true);
				tglBtnTHU.setBackgroundResource(R.drawable.selected_week_day_button);
			}
			else if (day[i] == '6') {
				tglBtnFRI.setChecked(true);
				tglBtnFRI.setBackgroundResource(R.drawable.selected_week_day_button);
			}
			else if (day[i] == '7') {
				tglBtnSAT.setChecked(true);
				tglBtnSAT.setBackgroundResource(R.drawable.selected_week_day_button);
			}
		}
	}
	
	/**
	 * Formats a 24-hour time as h:mm with the localized AM or PM text, writing hour, min, AM_PM
	 * and strTime as it goes. Hours 12 to 23 take PM, and hours 13 to 23 drop by 12. For example,
	 * (0, 7) gives "12:07 AM", (12, 30) gives "12:30 PM" and (23, 45) gives "11:45 PM". Input
	 * outside 0 to 23 is not checked.
	 */
	private String getTime(int hour2, int minute) {
		hour=hour2;
		min=minute;
		if (hour2 > 11) {
			// If the hour is greater than or equal to 12
			// Then the current AM_PM is PM
			AM_PM = LanguageDB.strPM;

			// To display "11 PM"
			if (hour2 != 12)
				hour = hour2 - 12;
		} else {
			// To display 12:30 AM instead of 00:30 AM
			if (hour2 == 0)
				hour = 12;

			// If the hour is less than 12
			AM_PM = LanguageDB.strAM;
		}
		strTime = "" + hour;
		// Display minutes less than 10 as
		// 07 instead of 7
		if (min < 10)
			strTime = strTime + ":0" + min + " " + AM_PM;
		else {
			strTime = strTime + ":" + min + " " + AM_PM;
		}
		
		return strTime;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == editTextForOnTime.getId()) {
			showDialog(ON_TIME_DIALOG_ID);
		} else if(v.getId() == imageView_back.getId()){			
			finish();
		}else if (v.getId() == editTextForOffTime.getId()) {
			showDialog(OFF_TIME_DIALOG_ID);
		} else if (v.getId() == tglBtnSUN.getId()) {
			// A ToggleButton has already flipped its checked state by the time onClick runs, so
			// isChecked reports the new state. The branch only sets that state again and swaps the
			// background to match; each day below follows the same pattern.
			if (tglBtnSUN.isChecked()) {
				tglBtnSUN.setChecked(true);
				tglBtnSUN.setBackgroundResource(R.drawable.selected_week_day_button);
			} else {
				tglBtnSUN.setChecked(false);
				tglBtnSUN.setBackgroundResource(R.drawable.unselected_week_day_button);
			}
		} else if (v.getId() == tglBtnMON.getId()) {
			if (tglBtnMON.isChecked()) {
				tglBtnMON.setChecked(true);
				tglBtnMON.setBackgroundResource(R.drawable.selected_week_day_button);
			} else {
				tglBtnMON.setChecked(false);
				tglBtnMON.setBackgroundResource(R.drawable.unselected_week_day_button);
			}
		} else if (v.getId() == tglBtnTUE.getId()) {
			if (tglBtnTUE.isChecked()) {
				tglBtnTUE.setChecked(true);
				tglBtnTUE.setBackgroundResource(R.drawable.selected_week_day_button);
			} else {
				tglBtnTUE.setChecked(false);
				tglBtnTUE.setBackgroundResource(R.drawable.unselected_week_day_button);
			}
		} else if (v.getId() == tglBtnWED.getId()) {
			if (tglBtnWED.isChecked()) {
				tglBtnWED.setChecked(true);
				tglBtnWED.setBackgroundResource(R.drawable.selected_week_day_button);
			} else {
				tglBtnWED.setChecked(false);
				tglBtnWED.setBackgroundResource(R.drawable.unselected_week_day_button);
			}
		} else if (v.getId() == tglBtnTHU.getId()) {
			if (tglBtnTHU.isChecked()) {
				tglBtnTHU.setChecked(true);
				tglBtnTHU.setBackgroundResource(R.drawable.selected_week_day_button);
			} else {
				tglBtnTHU.setChecked(false);
				tglBtnTHU.setBackgroundResource(R.drawable.unselected_week_day_button);
			}
		} else if (v.getId() == tglBtnFRI.getId()) {
			if (tglBtnFRI.isChecked()) {
				tglBtnFRI.setChecked(true);
				tglBtnFRI.setBackgroundResource(R.drawable.selected_week_day_button);
			} else {
				tglBtnFRI.setChecked(false);
				tglBtnFRI.setBackgroundResource(R.drawable.unselected_week_day_button);
			}
		} else if (v.getId() == tglBtnSAT.getId()) {
			if (tglBtnSAT.isChecked()) {
				tglBtnSAT.setChecked(true);
				tglBtnSAT.setBackgroundResource(R.drawable.selected_week_day_button);
			} else {
				tglBtnSAT.setChecked(false);
				tglBtnSAT.setBackgroundResource(R.drawable.unselected_week_day_button);
			}
		} else if (v.getId() == btnSave.getId()) {
			if (editTextForScheduleName.getText().toString().trim()
					.equalsIgnoreCase("")) {
				Toast.makeText(EditSchedule.this,
						LanguageDB.strEnterScheduleName, Toast.LENGTH_SHORT)
						.show();
			} else if (editTextForOnTime.getText().toString().equals(editTextForOffTime.getText().toString())) {
				Toast.makeText(
						EditSchedule.this,
						LanguageDB.strEnterDifferentOnOffTime,
						Toast.LENGTH_SHORT).show();
			} else if (tglBtnSUN.isChecked() == false
					&& tglBtnMON.isChecked() == false
					&& tglBtnTUE.isChecked() == false
					&& tglBtnWED.isChecked() == false
					&& tglBtnTHU.isChecked() == false
					&& tglBtnFRI.isChecked() == false
					&& tglBtnSAT.isChecked() == false) {
				Toast.makeText(EditSchedule.this,
						LanguageDB.strSelectRepeatDays, Toast.LENGTH_SHORT)
						.show();
			} else {
				// Digits go in Sunday-to-Saturday order. For example, Mon, Wed and Fri give "246",
				// the same code initData reads back. repeat_day is cleared first, so a save retried
				// after a failed update builds the code afresh.
				repeat_day = "";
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
				
				// times not picked in this session fall back to the stored ones
				if(on_time_hour==-1){
					on_time_hour=wiFiSchedulerAttribute.on_time_hour;
					on_time_minute=wiFiSchedulerAttribute.on_time_minute;
				}
				
				if(off_time_hour==-1){
					off_time_hour=wiFiSchedulerAttribute.off_time_hour;
					off_time_minute=wiFiSchedulerAttribute.off_time_minute;
				}
				// The "WIFI_OFF_TIME" file holds the off time of the schedule named under
				// CURRENT_SCHEDULE_NAME. It is rewritten only when that is this schedule, matched
				// case-insensitively against the name as loaded. If the key is missing, getString
				// returns null and equalsIgnoreCase gives false, so nothing is written.
				SharedPreferences preferences = getSharedPreferences("WIFI_OFF_TIME", Activity.MODE_PRIVATE);

				if(wiFiSchedulerAttribute.schedule_name.equalsIgnoreCase(preferences.getString("CURRENT_SCHEDULE_NAME", null)))
				{
					SharedPreferences.Editor editor = preferences.edit();
					editor.putInt("OFF_TIME_HOUR",off_time_hour);
					editor.putInt("OFF_TIME_MIN",off_time_minute);
					// Writes the loaded name and status, not the edited name field, and commit
					// saves them synchronously before the database update.
					editor.putString("CURRENT_SCHEDULE_NAME",wiFiSchedulerAttribute.schedule_name);
					editor.putString("CURRENT_SCHEDULE_STATUS",wiFiSchedulerAttribute.schedule_status);
					editor.commit();
				}
				
				// A constraint error from the update shows the name-exists toast, and any other error
				// shows its message. The activity finishes only after a successful update.
				try {
					// Compares minutes since midnight. With on at 22:00 (1320) and off at 06:00
					// (360), 360 < 1320, so the off time belongs to the next day:
					// calendarForOffTime moves one day ahead and actual_repeat_day takes the
					// repeat code. With on at 08:00 (480) and off at 17:00 (1020),
					// actual_repeat_day stays empty.
					if(off_time_hour * 60 + off_time_minute < on_time_hour * 60 + on_time_minute||editTextForOnTime.getText().toString().equals(editTextForOffTime.getText().toString()))
					{
						calendarForOffTime.add(Calendar.DAY_OF_MONTH, 1);
						actual_repeat_day=repeat_day;
					}else{
						actual_repeat_day="";
					}
					
					// Uses the stored row id, the edited name and the built repeat code; finish
					// runs only if this call returns without throwing.
					sqLiteDB.updateEditSchedule(wiFiSchedulerAttribute.id, editTextForScheduleName.getText().toString(), on_time_hour, on_time_minute, off_time_hour, off_time_minute, repeat_day, actual_repeat_day);
					finish();
				} catch (SQLiteConstraintException e) {
					Toast.makeText(EditSchedule.this, LanguageDB.strScheduleNameExists, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					Toast.makeText(EditSchedule.this, String.valueOf(e.getLocalizedMessage()), Toast.LENGTH_SHORT).show();
				}
			}
		} else if (v.getId() == btnCancel.getId()) {
			finish();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		TimePickerDialog timePickerDialog = null;
		switch (id) {
		case ON_TIME_DIALOG_ID:
			hour=wiFiSchedulerAttribute.on_time_hour;
			min=wiFiSchedulerAttribute.on_time_minute;
			timePickerDialog = new TimePickerDialog(
					EditSchedule.this, onTimeSetListener, hour, min,
					false);
			break;
		case OFF_TIME_DIALOG_ID:
			hour=wiFiSchedulerAttribute.off_time_hour;
			min=wiFiSchedulerAttribute.off_time_minute;
			timePickerDialog = new TimePickerDialog(
					EditSchedule.this, offTimeSetListener, hour, min,
					false);
			break;
		}
		return timePickerDialog;
	}
	
	/**
	 * Runs when the off-time picker is confirmed. It records the hour and minute in the fields
	 * Save reads, replacing the -1 marker, sets calendarForOffTime, and then formats the text the
	 * same way getTime does.
	 */
	TimePickerDialog.OnTimeSetListener offTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			strTime = "";
			off_time_hour = hourOfDay;
			off_time_minute = minute;
			calendarForOffTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
			calendarForOffTime.set(Calendar.MINUTE, minute);
			hour=off_time_hour;
			min=off_time_minute;
			if (hourOfDay > 11) {
				// If the hour is greater than or equal to 12
				// Then the current AM_PM is PM
				AM_PM = LanguageDB.strPM;

				// To display "11 PM"
				if (hourOfDay != 12)
					hour = hourOfDay - 12;
			} else {
				// To display 12:30 AM instead of 00:30 AM
				if (hourOfDay == 0)
					hour = 12;

				// If the hour is less than 12
				AM_PM = LanguageDB.strAM;
			}
			strTime = "" + hour;
			// Display minutes less than 10 as
			// 07 instead of 7
			if (min < 10)
				strTime = strTime + ":0" + min + " " + AM_PM;
			else {
				strTime = strTime + ":" + min + " " + AM_PM;
			}
			editTextForOffTime.setText(strTime);
		}
	};

	/**
	 * Mirrors offTimeSetListener for the on time, writing on_time_hour, on_time_minute,
	 * calendarForOnTime and editTextForOnTime.
	 */
	TimePickerDialog.OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			strTime = "";
			on_time_hour = hourOfDay;
			on_time_minute = minute;
			calendarForOnTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
			calendarForOnTime.set(Calendar.MINUTE, minute);
			hour=on_time_hour;
			min=on_time_minute;
			if (hourOfDay > 11) {
				// If the hour is greater than or equal to 12
				// Then the current AM_PM is PM
				AM_PM = LanguageDB.strPM;

				// To display "11 PM"
				if (hourOfDay != 12)
					hour = hourOfDay - 12;
			} else {
				// To display 12:30 AM instead of 00:30 AM
				if (hourOfDay == 0)
					hour = 12;

				// If the hour is less than 12
				AM_PM = LanguageDB.strAM;
			}
			strTime = "" + hour;
			// Display minutes less than 10 as
			// 07 instead of 7
			if (min < 10)
				strTime = strTime + ":0" + min + " " + AM_PM;
			else {
				strTime = strTime + ":" + min + " " + AM_PM;
			}
			editTextForOnTime.setText(strTime);
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// start facebook event logging
		new StartFacebookEventTask(EditSchedule.this).execute();
		// Checked on every resume, so the screen closes whenever either static flag in
		// UpdateApplication is set, including on return from another screen.
		if(UpdateApplication.exitApp||UpdateApplication.installUpdate)
		{
			finish();
		}
	}	
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed(){
		finish();
	}	


}
