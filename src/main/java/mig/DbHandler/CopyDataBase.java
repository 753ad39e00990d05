/*
 * Moves Wi-Fi priority, data-usage and scheduler rows from the SQLiteDB store into the DbHandler
 * singleton and keeps a copy status in a private preferences file. copyData runs the three moves
 * in that order. Each move reads every row, inserts the rows one by one and then deletes the
 * source table. A failed read is logged and skips both the inserts and the delete. The static
 * status helpers work on their own, apart from the copy.
 */
package mig.DbHandler;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

public class CopyDataBase {

	private SQLiteDB sqLiteDB;
	private DbHandler mydb;
	public final static String spname="copydata";
	public CopyDataBase(Context context) {
		sqLiteDB = new SQLiteDB(context);
		mydb = DbHandler.getInstanse(context);
		this.context=context;
	}
	private Context context;
	/**
	 * Copies the priority, data usage and scheduler data into the new database.
	 * */
	public void copyData() {
		copyWifiPriority();
		copyWifiDataUses();
		copyWifiSchdualar();
	}

	private void copyWifiPriority() {
		List<WiFiPriorityAttribute> alldata = null;

		try {
			alldata = sqLiteDB.getAllPriorityData();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A null list means the read failed, so the old table is kept; an empty list still leads
		// to deleting it.
		if (alldata != null) {
			for (int i = 0; i < alldata.size(); i++) {
				WiFiPriorityAttribute priortydata = alldata.get(i);
				// getAllPriorityData reads priorities one higher than stored.
				mydb.insertPriorityData(priortydata.location, priortydata.ssid,
						priortydata.priority - 1);
			}

			sqLiteDB.deletePriorityTable();
		}
	}

	private void copyWifiDataUses() {
		List<WiFiDataUsageAttribute> datauses = null;
		try {
			datauses = sqLiteDB.getAllDataUses();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (datauses != null) {
			for (int i = 0; i < datauses.size(); i++) {
				WiFiDataUsageAttribute usedata = datauses.get(i);
				mydb.insertDataUsageData(usedata.app_name, usedata.app_icon,
						usedata.previous_send, usedata.previous_received,
						usedata.send_data, usedata.receive_data, usedata.day,
						usedata.month, usedata.year);
			}

			sqLiteDB.deleteDataUses();
		}
	}

	private void copyWifiSchdualar() {
		List<WiFiSchedulerAttribute> schdulardata = null;
		try {
			schdulardata = sqLiteDB.getAllScheduleData();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (schdulardata != null) {
			for (int i = 0; i < schdulardata.size(); i++) {
				WiFiSchedulerAttribute schdualdata = schdulardata.get(i);
				// The seventh argument is always an empty string; the other seven values come from
				// the source row.
				mydb.insertScheduleData(schdualdata.schedule_name,
						schdualdata.on_time_hour, schdualdata.on_time_minute,
						schdualdata.off_time_hour, schdualdata.off_time_minute,
						schdualdata.repeat_day, "",
						schdualdata.schedule_status);
			}
			sqLiteDB.deleteSchdualTable();
		}
	}

	public static void setDataCopyStatus(Context context,
			String status) {
		// The status is stored under a key equal to the file name, copydata.
		SharedPreferences sp = context.getSharedPreferences(spname,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putString(spname, status);
		ed.commit();
	}

	/**
	 * Returns "no" until setDataCopyStatus has written a value.
	 */
	public static String getCopyStatus(Context context) {
		SharedPreferences sp = context.getSharedPreferences(spname,
				Context.MODE_PRIVATE);

		return sp.getString(spname, "no");
	}

}
