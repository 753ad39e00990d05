/*
 * Lists open Wi-Fi networks and, when the auto-connect box is ticked, joins one and records the
 * change of connected network. The list either comes ready-made from the launching intent or comes
 * from a search. The search button starts SearchingOpenNet, which waits two seconds off the UI
 * thread and asks WiFiList to refresh, then either shows the result and starts a Timer or offers
 * to search again. From then on MyTimer posts message 0 to the handler every 20 seconds, and the
 * handler repeats the same refresh and connect steps on the UI thread while
 * MainMenu.isOpenNetScreen is true. The lifecycle methods keep that flag and the auto-connect
 * setting in step with SharedData and cancel the timer on destroy.
 */
package app.com.superwifi;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.engine.AddManager;
import com.fenririx.Engine.UpdateApplication;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.facebook.AppEventsLogger;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import mig.Route.map.PlacesMapActivity;
import mig.slider.MainMenu;

public class OpenNet extends Activity implements View.OnClickListener {

	/**
	 * Both lists are handed to WiFiList in onCreate; only the unknown list is shown, because
	 * openWifiList is pointed at that same object after each refresh.
	 */
	public ArrayList<ScanResult> tempKnownOpenWiFiList = new ArrayList<ScanResult>();
	public ArrayList<ScanResult> tempUnknownOpenWiFiList = new ArrayList<ScanResult>();
	private ArrayList<ScanResult> openWifiList = new ArrayList<ScanResult>();

	private CheckBox checkBoxForAutoConnectOpenWiFi;
	/**
	 * Static, so every instance shares the setting; it is loaded from SharedData in onCreate,
	 * changed by the checkbox and saved back in onPause and onDestroy.
	 */
	public static boolean isAutoConnectOpenNet = false;
	private WifiInfo wifiInfo = null;
	private String connectedWiFiSSID;
	ListView listView;
	OpenWiFiListAdapter openWiFiListAdapter;

	private Resources resources;
	private Button hotspot, recent_used, policy;

	private Button searchOpenNet;
	private ProgressDialog progressDialog;
	/**
	 * Id passed to showDialog and dismissDialog; onCreateDialog builds the spinner for it.
	 */
	static final int DIALOG_WAIT_PROGRESS = 1;

	// For AddManager
	AddManager addManager;

	private WifiManager wifiManager;
	WiFiList wifiList;
	/**
	 * Created at most once, after the first search that finds networks; cancelled and cleared in
	 * onDestroy.
	 */
	private Timer timer = null;

	private boolean isNotification;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.open_net);

		resources = getResources();
		searchOpenNet = (Button) findViewById(R.id.search_button);
		addManager = new AddManager(OpenNet.this);

		// Set before any search so that onPostExecute and the timer handler treat this screen as
		// active; onPause and onDestroy clear it.
		MainMenu.isOpenNetScreen = true;

		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		isAutoConnectOpenNet = SharedData.get_AutoConnect_Open_Net_Or_Priority(OpenNet.this);
		wifiList = new WiFiList(tempKnownOpenWiFiList, tempUnknownOpenWiFiList, wifiManager, OpenNet.this, mig.DbHandler.DbHandler.getInstanse(OpenNet.this));
		listView = (ListView) findViewById(R.id.listViewForOpenNet);

		checkBoxForAutoConnectOpenWiFi = (CheckBox) findViewById(R.id.checkBoxForAutoConnectOpenWiFi);
		checkBoxForAutoConnectOpenWiFi.setOnClickListener(this);
		if (isAutoConnectOpenNet) {
			checkBoxForAutoConnectOpenWiFi.setChecked(true);
		} else {
			checkBoxForAutoConnectOpenWiFi.setChecked(false);
		}
		// When opened from a notification, the networks arrive in the intent extras, so they are
		// shown directly and the search button is hidden; no timer is started on this path.
		isNotification = getIntent().getBooleanExtra("Notification", false);
		if (isNotification) {
			openWifiList = getIntent().getExtras().getParcelableArrayList("Open_WiFi_List");
			openWiFiListAdapter = new OpenWiFiListAdapter(this, openWifiList);
			listView.setAdapter(openWiFiListAdapter);
			searchOpenNet.setVisibility(View.GONE);
		} else {
			searchOpenNet.setVisibility(View.VISIBLE);
		}
		// Tab buttons
		hotspot = (Button) findViewById(R.id.textViewForHotspots);
		recent_used = (Button) findViewById(R.id.textViewForUsedWifi);
		policy = (Button) findViewById(R.id.textViewForPolicies);
		policy.setBackgroundResource(R.drawable.selected_options_menu);
		policy.setTextColor(resources.getColor(R.color.green));
		hotspot.setBackgroundResource(R.drawable.check_speed_middle_tab);
		recent_used.setBackgroundResource(R.drawable.check_speed_middle_tab);

		hotspot.setOnTouchListener(onTouchListener);
		recent_used.setOnTouchListener(onTouchListener);
		policy.setOnTouchListener(onTouchListener);

		searchOpenNet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				new SearchingOpenNet().execute("");
			}
		});
	}

	/**
	 * On press, the touched tab is drawn selected with green text and the other two plain with
	 * black. On release, the hotspot and recently-used tabs open their screens and close this one,
	 * while the policy tab does nothing. Returning true consumes every event, so the buttons get
	 * no click handling of their own.
	 */
	View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (v.getId() == hotspot.getId()) {
					hotspot.setBackgroundResource(R.drawable.selected_options_menu);
					recent_used.setBackgroundResource(R.drawable.check_speed_middle_tab);
					policy.setBackgroundResource(R.drawable.check_speed_middle_tab);
					hotspot.setTextColor(resources.getColor(R.color.green));
					recent_used.setTextColor(resources.getColor(R.color.black));
					policy.setTextColor(resources.getColor(R.color.black));
				} else if (v.getId() == recent_used.getId()) {
					recent_used.setBackgroundResource(R.drawable.selected_options_menu);
					hotspot.setBackgroundResource(R.drawable.check_speed_middle_tab);
					policy.setBackgroundResource(R.drawable.check_speed_middle_tab);
					recent_used.setTextColor(resources.getColor(R.color.green));
					hotspot.setTextColor(resources.getColor(R.color.black));
					policy.setTextColor(resources.getColor(R.color.black));
				} else if (v.getId() == policy.getId()) {
					policy.setBackgroundResource(R.drawable.selected_options_menu);
					recent_used.setBackgroundResource(R.drawable.check_speed_middle_tab);
					hotspot.setBackgroundResource(R.drawable.check_speed_middle_tab);
					policy.setTextColor(resources.getColor(R.color.green));
					hotspot.setTextColor(resources.getColor(R.color.black));
					recent_used.setTextColor(resources.getColor(R.color.black));
				}
				break;
			case MotionEvent.ACTION_UP:
				if (v.getId() == hotspot.getId()) {
					Intent intent = new Intent(OpenNet.this, PlacesMapActivity.class);
					startActivity(intent);
					finish();
				} else if (v.getId() == recent_used.getId()) {
					// This is mig.opennet.OpenNet, a different class from this one despite the
					// shared simple name.
					Intent intent = new Intent(OpenNet.this, mig.opennet.OpenNet.class);
					startActivity(intent);
					finish();
				} else if (v.getId() == policy.getId()) {
				}
				break;
			}
			return true;
		}
	};

	/**
	 * Shown when a search finds nothing: "yes" starts another search and closes the prompt, "no"
	 * just closes it, and any other result leaves it open.
	 */
	private void searchOpenNetDialog() {
		final CustomPrompt customMenu = new CustomPrompt(OpenNet.this, R.style.Transparent, CustomPrompt.SEARCH_OPEN_NET_PROMPT,
				LanguageDB.strSearchOpenNet);
		customMenu.show();
		customMenu.setDialogResult(new CustomPrompt.OnMyDialogResult() {
			@Override
			public void finish(String result) {
				if (result.equalsIgnoreCase("yes")) {
					new SearchingOpenNet().execute("");
					customMenu.dismiss();
				} else if (result.equalsIgnoreCase("no")) {
					customMenu.dismiss();
				}
			}
		});
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_WAIT_PROGRESS:
			progressDialog = new ProgressDialog(OpenNet.this);
			progressDialog.setTitle("Searching...");
			progressDialog.setMessage("Please Wait...");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.show();
			return progressDialog;
		}
		return null;
	}

	/**
	 * Runs on the Timer's own thread, so it only posts message 0 and leaves all work to the
	 * handler.
	 */
	class MyTimer extends TimerTask {
		@Override
		public void run() {
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Created on the main thread along with the activity, so handleMessage runs on the UI thread
	 * and may touch views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:

				// The timer keeps firing while the screen is paused; this check skips the refresh
				// and auto-connect then, but the adapter is still told to redraw.
				if (MainMenu.isOpenNetScreen) {

					wifiList.getOpenWiFiList();
					// openWifiList now refers to the same list object given to WiFiList, not a
					// copy.
					openWifiList = tempUnknownOpenWiFiList;
					if ((isAutoConnectOpenNet) && (openWifiList.size() > 0)) {
						wifiList.setOpenNetwork();
						wifiInfo = wifiManager.getConnectionInfo();
						connectedWiFiSSID = SharedData.get_Connected_WiFi_SSID(OpenNet.this);
						// Only a non-empty SSID that differs, ignoring case, from the stored one
						// counts as a new connection. For example, with stored "A" and current
						// "B", "B" is saved as connected, "A" as last, and IP_ADDRESS_UPDATE is
						// broadcast; a current "a" changes nothing.
						if ((wifiInfo != null) && (wifiInfo.getSSID() != null)
								&& (!wifiInfo.getSSID().equalsIgnoreCase(""))
								&& (!connectedWiFiSSID.equalsIgnoreCase(wifiInfo.getSSID().toString()))) {
							ConnectivityManager connManager = (ConnectivityManager) getBaseContext()
									.getSystemService(Context.CONNECTIVITY_SERVICE);
							NetworkInfo wifi_connectivity = connManager
									.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
							// The stored SSIDs change and the broadcast goes out only when
							// ConnectivityManager reports Wi-Fi connected; otherwise the stored
							// SSID is unchanged, so the next tick tries again.
							if (wifi_connectivity.isConnected()) {
								SharedData.set_Connected_WiFi_SSID(OpenNet.this, wifiInfo.getSSID().toString());
								SharedData.set_Last_WiFi_SSID(OpenNet.this, connectedWiFiSSID);
								Intent intent = new Intent();
								intent.setAction("IP_ADDRESS_UPDATE");
								sendBroadcast(intent);
							}
						}
					}
					wifiInfo = wifiManager.getConnectionInfo();
					if ((isAutoConnectOpenNet) && (openWifiList.size() > 0)) {

						// Any non-empty connected SSID, while auto-connect is on and candidates
						// exist, turns off MainMenu.isPriorityActivated, which onPause then saves.
						if ((wifiInfo != null) && (wifiInfo.getSSID() != null)
								&& (!wifiInfo.getSSID().equalsIgnoreCase(""))) {
							MainMenu.isPriorityActivated = false;
						}
					}
				}
				// Reached only after the adapter exists, since the timer is started only in
				// onPostExecute.
				openWiFiListAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onClick(View v) {
		if (checkBoxForAutoConnectOpenWiFi.isChecked()) {
			isAutoConnectOpenNet = true;
		} else {
			isAutoConnectOpenNet = false;
		}
	}

	class SearchingOpenNet extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			showDialog(DIALOG_WAIT_PROGRESS);

		}

		@Override
		protected Void doInBackground(String... params) {
			try {
				// Fixed two-second wait before reading the networks.
				Thread.sleep(2000);

				wifiList.getOpenWiFiList();
				openWifiList = tempUnknownOpenWiFiList;

				// Same connect-and-record steps as the timer handler, run here on the background
				// thread.
				if ((isAutoConnectOpenNet) && (openWifiList.size() > 0)) {
					wifiList.setOpenNetwork();
					wifiInfo = wifiManager.getConnectionInfo();
					connectedWiFiSSID = SharedData.get_Connected_WiFi_SSID(OpenNet.this);
					if ((wifiInfo != null) && (wifiInfo.getSSID() != null)
							&& (!wifiInfo.getSSID().equalsIgnoreCase(""))
							&& (!connectedWiFiSSID.equalsIgnoreCase(wifiInfo.getSSID().toString()))) {
						ConnectivityManager connManager = (ConnectivityManager) getBaseContext().getSystemService(
								Context.CONNECTIVITY_SERVICE);
						NetworkInfo wifi_connectivity = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
						if (wifi_connectivity.isConnected()) {
							SharedData.set_Connected_WiFi_SSID(OpenNet.this, wifiInfo.getSSID().toString());
							SharedData.set_Last_WiFi_SSID(OpenNet.this, connectedWiFiSSID);
							Intent intent = new Intent();
							intent.setAction("IP_ADDRESS_UPDATE");
							sendBroadcast(intent);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			dismissDialog(DIALOG_WAIT_PROGRESS);
			// An empty or null result keeps the search button and asks whether to search again
			// instead of starting the timer.
			if ((openWifiList != null) && (openWifiList.size() > 0)) {
				openWiFiListAdapter = new OpenWiFiListAdapter(OpenNet.this, openWifiList);
				listView.setAdapter(openWiFiListAdapter);
				searchOpenNet.setVisibility(View.GONE);

				wifiInfo = wifiManager.getConnectionInfo();
				if ((isAutoConnectOpenNet) && (openWifiList.size() > 0)) {
					if ((wifiInfo != null) && (wifiInfo.getSSID() != null)
							&& (!wifiInfo.getSSID().equalsIgnoreCase(""))) {
						MainMenu.isPriorityActivated = false;
					}
				}
				if (MainMenu.isOpenNetScreen) {
					// The null check keeps repeated searches from stacking timers; the first
					// refresh comes after 10 s, then one every 20 s.
					if (timer == null) {
						timer = new Timer();
						timer.schedule(new MyTimer(), 10 * 1000, 20 * 1000);
					}
				}

			} else {
				searchOpenNet.setVisibility(View.VISIBLE);
				searchOpenNetDialog();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppEventsLogger.activateApp(this, resources.getString(R.string.app_id));
		
		MainMenu.isOpenNetScreen = true;
		AddManager.activityState = "Resumed";
		// Either update flag closes the screen at once.
		if (UpdateApplication.exitApp) {
			finish();
		} else if (UpdateApplication.installUpdate) {
			finish();
		}
		addManager.init(12);

	}

	@Override
	protected void onPause() {
		super.onPause();

		// Clearing the flag makes timer ticks skip their work while the screen is hidden; both
		// settings are saved here because Android may end the process without calling onDestroy.
		MainMenu.isOpenNetScreen = false;
		SharedData.set_Activate_Or_Deactivate(OpenNet.this, MainMenu.isPriorityActivated);
		SharedData.set_AutoConnect_Open_Net_Or_Priority(OpenNet.this, isAutoConnectOpenNet);
		AddManager.activityState = "Paused";
	}

	@Override
	protected void onStart() {
		super.onStart();

		// The Flurry session spans onStart to onStop.
		FlurryAgent.onStartSession(this, MainMenu.FLURY_ID);
		FlurryAgent.logEvent("Open Net");
	}

	@Override
	protected void onStop() {
		super.onStop();

		FlurryAgent.onEndSession(this);
		FlurryAgent.endTimedEvent("Open Net");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainMenu.isOpenNetScreen = false;
		SharedData.set_AutoConnect_Open_Net_Or_Priority(OpenNet.this, isAutoConnectOpenNet);
		// Cancelling stops further ticks that would post to the handler after destroy.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

}
