package mig.slider;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.com.superwifi.CustomPrompt;
import app.com.superwifi.LanguageDB;
import app.com.superwifi.R;
import app.com.superwifi.StartFacebookEventTask;
import app.com.superwifi.Utility;

import com.app.analytics.AppAnalytics;
import com.app.analytics.EventIDs;
import com.app.analytics.InAppListener;
import com.fenririx.Engine.UpdateApplication;

import java.util.ArrayList;
import java.util.List;

import mig.DbHandler.DbHandler;
import mig.DbHandler.WifiLog;

/**
 * Activity log of the Manager tab: every entry of Super_wifi_log, newest first, described by its
 * name. A long press deletes one entry, the clear button deletes them all.
 */
public class ActivityLog extends Activity {

	private ListView listView;
	private TextView txtViewForNoLog;
	private Button btnClearLog;
	private DbHandler dbHandler;
	private List<WifiLog> list = new ArrayList<WifiLog>();
	private LogAdapter logAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_log);

		dbHandler = DbHandler.getInstanse(this);

		((LinearLayout) findViewById(R.id.linearLayoutForMenu2)).setVisibility(View.GONE);
		((TextView) findViewById(R.id.txt_headername)).setText(getResources().getString(R.string.strActivityLog));
		((ImageView) findViewById(R.id.imageView_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listView = (ListView) findViewById(R.id.listViewForActivityLog);
		txtViewForNoLog = (TextView) findViewById(R.id.txtViewForNoLog);
		btnClearLog = (Button) findViewById(R.id.btnClearLog);

		logAdapter = new LogAdapter(this);
		listView.setAdapter(logAdapter);

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				deleteLogDialog(position);
				return true;
			}
		});

		btnClearLog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearLogDialog();
			}
		});

		// Closes this screen when the in-app status check reports finish.
		EventIDs.getInAppStatus(this, EventIDs.Activity_Log, new InAppListener() {
			@Override
			public void finish(boolean finish) {
				if (finish) {
					ActivityLog.this.finish();
				}
			}
		});

		loadLog();
	}

	@Override
	protected void onResume() {
		super.onResume();
		new StartFacebookEventTask(this).execute();
		if (UpdateApplication.exitApp || UpdateApplication.installUpdate) {
			finish();
		}
	}

	/** Reads the log again and shows either the rows or the empty text. */
	private void loadLog() {
		list = dbHandler.getWifiLogData();
		logAdapter.notifyDataSetChanged();
		if (list.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			btnClearLog.setVisibility(View.VISIBLE);
			txtViewForNoLog.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.GONE);
			btnClearLog.setVisibility(View.GONE);
			txtViewForNoLog.setVisibility(View.VISIBLE);
		}
	}

	private void deleteLogDialog(final int position) {
		final CustomPrompt customPrompt = new CustomPrompt(this, R.style.Transparent, CustomPrompt.DELETE_PROMPT,
				LanguageDB.strDeletePrompt);
		customPrompt.show();
		customPrompt.setDialogResult(new CustomPrompt.OnMyDialogResult() {
			@Override
			public void finish(String result) {
				if (result.equalsIgnoreCase(getResources().getString(R.string.strYes))) {
					dbHandler.deleteDataUsageDataFromActivityLog(Long.valueOf(list.get(position).time_value));
					AppAnalytics.sendSingleLogEvent(ActivityLog.this, "Manager Page Info", "Activity Log", "Delete Log");
					loadLog();
					customPrompt.dismiss();
				} else if (result.equalsIgnoreCase(getResources().getString(R.string.strNo))) {
					customPrompt.dismiss();
				}
			}
		});
	}

	private void clearLogDialog() {
		final CustomPrompt customPrompt = new CustomPrompt(this, R.style.Transparent, CustomPrompt.CLEAR_HISTORY_PROMPT,
				LanguageDB.strClearHistoryPrompt, getResources().getString(R.string.strActivityLog));
		customPrompt.show();
		customPrompt.setDialogResult(new CustomPrompt.OnMyDialogResult() {
			@Override
			public void finish(String result) {
				if (result.equalsIgnoreCase(getResources().getString(R.string.strYes))) {
					dbHandler.clearlog();
					AppAnalytics.sendSingleLogEvent(ActivityLog.this, "Manager Page Info", "Activity Log", "Clear Log");
					loadLog();
					customPrompt.dismiss();
				} else if (result.equalsIgnoreCase(getResources().getString(R.string.strNo))) {
					customPrompt.dismiss();
				}
			}
		});
	}

	/** Title of an entry: the name it was logged under. */
	static String getTitle(WifiLog log) {
		return log.name == null ? "" : log.name;
	}

	/** Text of an entry, built from the fields its kind fills. */
	static String getDetail(Context context, WifiLog log) {
		String name = getTitle(log);
		if (name.equalsIgnoreCase("Auto Boosted WiFi")) {
			return text(log.previ_autoboost) + " -> " + text(log.curr_autoboost);
		} else if (name.equalsIgnoreCase("Wifi Priority Value")) {
			return text(log.previ_loaction_priority) + " -> " + text(log.curr_loaction_priority);
		} else if (name.equalsIgnoreCase("Wifi Priority")) {
			return text(log.priority_activate_deactivate);
		} else if (name.equalsIgnoreCase("As Scheduled WiFi Switched")) {
			return context.getResources().getString(R.string.strScheduledWiFiStatus) + " " + text(log.wifi_schdular_on_off);
		} else if (name.equalsIgnoreCase("Power Saver")) {
			return "WiFi switched " + text(log.power_saver_on_off);
		} else if (name.equalsIgnoreCase("Auto Connect")) {
			return "Auto Connected with " + text(log.auto_connect);
		} else if (name.equalsIgnoreCase("Check Speed")) {
			return "Download: " + text(log.check_speed_download) + " | Upload: " + text(log.check_speed_upload)
					+ " | Ping: " + text(log.check_speed_ping);
		} else if (name.equalsIgnoreCase("Current Data Usage")) {
			return text(log.data_uses);
		}
		return "";
	}

	private static String text(String value) {
		return value == null ? "" : value;
	}

	private class LogAdapter extends BaseAdapter {
		private final LayoutInflater inflater;

		LogAdapter(Context context) {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.activity_log_row, parent, false);
			}
			WifiLog log = list.get(position);
			((TextView) convertView.findViewById(R.id.txtViewForLogTitle)).setText(getTitle(log));
			((TextView) convertView.findViewById(R.id.txtViewForLogDetail)).setText(getDetail(ActivityLog.this, log));
			((TextView) convertView.findViewById(R.id.txtViewForLogTime))
					.setText(Utility.getBackgroundPromptDate("" + log.time_value));
			return convertView;
		}
	}
}
