/*
 * Backs the list of Wi-Fi schedules; each row shows the schedule name, its on and off times in
 * 12-hour form and an on/off toggle. A tap opens EditSchedule for that schedule's id, and a long
 * press asks whether to delete it. Toggling writes "true" or "false" both to the database, matched
 * by schedule name, and to the in-memory item. getTime turns the stored 24-hour hour and minute
 * into the displayed text.
 */
package app.com.superwifi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.app.analytics.AppAnalytics;

import java.util.List;

import mig.DbHandler.DbHandler;
import mig.DbHandler.WiFiSchedulerAttribute;

public class AddScheduleListAdapter extends BaseAdapter {

	List<WiFiSchedulerAttribute> list;
	Activity context;
	LayoutInflater layoutInflater;
	/**
	 * Scratch values that getTime overwrites on every call; they carry nothing between rows.
	 */
	int hour, min;
	String AM_PM;

	DbHandler sqLiteDB;

	public AddScheduleListAdapter(Activity context, List<WiFiSchedulerAttribute> list, DbHandler sqLiteDB) {
		this.context = context;
		this.list = list;
		this.sqLiteDB = sqLiteDB;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;

		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.schedule_new, null);
			viewHolder = new ViewHolder();
			viewHolder.relativeLayout = (LinearLayout) convertView.findViewById(R.id.relativeLayout1);
			viewHolder.txtViewForScheduleName = (TextView) convertView.findViewById(R.id.txtViewForScheduleName);
			viewHolder.tglBtnForSchedule = (ToggleButton) convertView.findViewById(R.id.tglBtnForSchedule);
			viewHolder.txtOnTime = (TextView) convertView.findViewById(R.id.txtViewForOnTime);
			viewHolder.txtOffTime = (TextView) convertView.findViewById(R.id.txtViewForOffTime);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The row position is written into the view ids so the long-click and click listeners can
		// find the item from the view they receive.
		viewHolder.relativeLayout.setId(position);
		viewHolder.relativeLayout.setTag(viewHolder);

		viewHolder.txtViewForScheduleName.setText(list.get(position).schedule_name);

		// Hour 7 minute 5 and hour 19 minute 30 give "On Time : 7:05 AM | " and "Off Time : 7:30
		// PM", with the AM/PM labels taken from LanguageDB.
		String onTime = "On Time : " + getTime(list.get(position).on_time_hour, list.get(position).on_time_minute) + " | ";
		String offTime = "Off Time : " + getTime(list.get(position).off_time_hour, list.get(position).off_time_minute);

		viewHolder.txtOnTime.setText(onTime);
		viewHolder.txtOffTime.setText(offTime);

		// Status is stored as text; only "true" in any letter case counts as on, and any other
		// value shows the off drawable.
		if (list.get(position).schedule_status.equalsIgnoreCase("true")) {
			viewHolder.tglBtnForSchedule.setChecked(true);
			viewHolder.tglBtnForSchedule.setButtonDrawable(R.drawable.schedule_new_on);
		} else {
			viewHolder.tglBtnForSchedule.setChecked(false);
			viewHolder.tglBtnForSchedule.setButtonDrawable(R.drawable.schedule_new_off);
		}

		viewHolder.txtViewForScheduleName.setId(position);
		viewHolder.tglBtnForSchedule.setId(position);
		viewHolder.relativeLayout.setId(position);

		viewHolder.relativeLayout.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {

				deleteScheduleDialog(arg0.getId(), arg0);
				return true;
			}
		});

		viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent editSchedule = new Intent(context, EditSchedule.class);
				// Passes the schedule's database id, not the row position, as the "edit_schedule"
				// extra.
				editSchedule.putExtra("edit_schedule", list.get(v.getId()).id);
				context.startActivity(editSchedule);

				AppAnalytics.sendSingleLogEvent(context, "Main Menu Info", "Scheduler", "Edit Scheduler");
			}
		});

		// A final copy lets the listener reach this row's views, so it reads the same toggle and
		// name that were bound here.
		final ViewHolder holder = viewHolder;
		viewHolder.tglBtnForSchedule.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The ToggleButton has already flipped its own checked state when onClick runs.
				// This branch only brings the drawable, the database row and the list item in line
				// with it.
				if (holder.tglBtnForSchedule.isChecked()) {
					holder.tglBtnForSchedule.setChecked(true);
					holder.tglBtnForSchedule.setButtonDrawable(R.drawable.schedule_new_on);
					// The database row is found by the name shown in this row, not by its id.
					sqLiteDB.updateSchedule(holder.txtViewForScheduleName.getText().toString(), "true");
					// The list item is updated too, so the row shows the new state when it is
					// bound again after scrolling.
					list.get(position).schedule_status = "true";

				} else {
					holder.tglBtnForSchedule.setChecked(false);
					holder.tglBtnForSchedule.setButtonDrawable(R.drawable.schedule_new_off);
					sqLiteDB.updateSchedule(holder.txtViewForScheduleName.getText().toString(), "false");
					list.get(position).schedule_status = "false";
				}
			}
		});

		return convertView;
	}

	public class ViewHolder {
		public LinearLayout relativeLayout;
		public TextView txtViewForScheduleName;
		public ToggleButton tglBtnForSchedule;
		public TextView txtOnTime;
		public TextView txtOffTime;
	}

	/**
	 * Get time in string
	 * 
	 * @param hourOfDay
	 * @param minute
	 * @return string of time
	 */
	private String getTime(int hourOfDay, int minute) {

		hour = hourOfDay;
		min = minute;

		// Hours 12 to 23 are PM and 0 to 11 are AM. 0 becomes 12 AM, 12 stays 12 PM, 13 becomes 1
		// PM and 11 stays 11 AM.
		if (hourOfDay > 11) {
			AM_PM = LanguageDB.strPM;
			// If the hour is bigger then 12 then subtract 12 to get 12 hours
			// format
			if (hourOfDay != 12) {
				hour = hourOfDay - 12;
			}
		} else {
			// It is AM
			if (hourOfDay == 0) {
				hour = 12;
			}
			AM_PM = LanguageDB.strAM;
		}
		String strTime = "" + hour;
		// check the minute
		if (min < 10) {
			strTime = strTime + ":" + "0" + min + " " + AM_PM;
		} else {
			strTime = strTime + ":" + min + " " + AM_PM;
		}
		return strTime;
	}

	/**
	 * Counts how far on_time_hour is above 12: 15 gives 3, and any value of 12 or less gives 0.
	 */
	private int getHour(int on_time_hour) {
		int count = 0;
		for (int i = on_time_hour; i > 12; i--) {
			count++;

		}
		return count;
	}

	/**
	 * id is the row position taken from the long-pressed view. The record is deleted by its
	 * schedule id, and then every schedule is reloaded. If the reload throws, the previous list is
	 * kept and still refreshed.
	 */
	protected void deleteScheduleDialog(final int id, View view) {
		final CustomPrompt customMenu = new CustomPrompt(context, R.style.Transparent, CustomPrompt.DELETE_PROMPT, LanguageDB.strDeletePrompt);
		customMenu.show();
		customMenu.setDialogResult(new CustomPrompt.OnMyDialogResult() {
			@Override
			public void finish(String result) {
				if (result.equalsIgnoreCase("yes")) {
					sqLiteDB.deleteScheduleData(list.get(id).id);
					AppAnalytics.sendSingleLogEvent(context, "Manager Page Info", "WiFi Scheduler", "Delete Scheduler");
					try {
						list = sqLiteDB.getAllScheduleData();
					} catch (Exception e) {
						e.printStackTrace();
					}
					setList(list);
					notifyDataSetChanged();
					customMenu.dismiss();
				} else if (result.equalsIgnoreCase("no")) {
					customMenu.dismiss();
				}
			}
		});
	}

	/**
	 * Replaces the backing list; callers need notifyDataSetChanged for the rows to show the new
	 * data.
	 */
	public void setList(List<WiFiSchedulerAttribute> list) {
		this.list = list;
	}

}
