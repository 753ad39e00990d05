/*
 * Keeps an hourly "Current Data Usage" entry in the activity log. startActivityLogDataUsage sets a
 * repeating alarm whose broadcast reaches onReceive. onReceive then starts a background thread
 * that sums today's received and sent counts from DbHandler and divides each by 1024. The thread
 * replaces any existing log entry of that name with a new one, shown in KB or MB.
 */
package app.com.superwifi;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import mig.DbHandler.DbHandler;
import mig.DbHandler.WiFiDataUsageAttribute;
import mig.DbHandler.WifiLog;

public class ActivityLogDataUsageReceiver extends BroadcastReceiver {
	/* data variables */
	private long totalData, downloadedData, uploadedData;
	private DbHandler sqLiteDB;
	private Calendar calendar;
	private DecimalFormat decimalFormat;
	Context context;

	@Override
	public void onReceive(final Context context, Intent intent) {

		this.context = context;
		System.out.println("1234<<<<Onreceive Data usage  Receiver");
		sqLiteDB = DbHandler.getInstanse(context);
		calendar = Calendar.getInstance();
		// At most two fraction digits with no forced zeros, so 1.5 prints as "1.5".
		decimalFormat = new DecimalFormat("##.##");

		// for fetch and update data

		new Thread() {

			@Override
			public void run() {
				try {
					List<WiFiDataUsageAttribute> appList = new ArrayList<WiFiDataUsageAttribute>();
					// Calendar.MONTH is zero-based (January is 0) and is passed to the query
					// unchanged, together with today's day and year.
					appList.addAll(sqLiteDB.getTodayDataUsage(calendar.get(Calendar.DAY_OF_MONTH),
							calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR)));

					if (appList != null && appList.size() > 0) {
						for (int i = 0; i < appList.size(); i++) {
							downloadedData = downloadedData + appList.get(i).receive_data;
							uploadedData = uploadedData + appList.get(i).send_data;
						}

						// Each sum is divided separately with integer division, so remainders are
						// dropped: 1500 becomes 1, and totalData is the sum of the two truncated
						// values.
						downloadedData = downloadedData / 1024;
						uploadedData = uploadedData / 1024;
						totalData = downloadedData + uploadedData;

						List<WifiLog> currentDataUsage = sqLiteDB.getWifiLogData();
						// When any log entry already carries the name, a delete by that name runs
						// before the insert below, so each run replaces the value instead of only
						// adding to it.
						for (int j = 0; j < currentDataUsage.size();j++){
							if(currentDataUsage.get(j).name.equalsIgnoreCase("Current Data Usage")){
								sqLiteDB.deleteDataUsageDataFromActivityLog("Current Data Usage");
							}

						}
						// Totals under 1024 keep the KB unit, so 800 gives "800 KB". Larger totals
						// take the else branch: 1536 / 1024.0 = 1.5 gives "1.5 MB".
						if (totalData < 1024) {
							sqLiteDB.insertLogDatail("", "Current Data Usage", "", "", "", "", "", "", "", "", "", "",
									totalData + " KB", System.currentTimeMillis());
						} else {
							float downData = (float) (totalData / 1024.0);
							sqLiteDB.insertLogDatail("", "Current Data Usage", "", "", "", "", "", "", "", "", "", "",
									decimalFormat.format(downData) + " MB", System.currentTimeMillis());
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	public void startActivityLogDataUsage(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, ActivityLogDataUsageReceiver.class);
		// Request code 0 and flags 0 with an explicit intent for this receiver, so each run of
		// this method builds the same broadcast target.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

		// The first broadcast is due right away and then once per hour; RTC_WAKEUP uses wall-clock
		// time and wakes the device to deliver it.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), AlarmManager.INTERVAL_HOUR,
				pendingIntent);// repeat every hour

	}
}
