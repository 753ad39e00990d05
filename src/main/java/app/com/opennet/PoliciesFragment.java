/*
 * Shows the open Wi-Fi networks near the device and lets the user turn auto-connect to them on or
 * off. The list comes from the launching intent's "Open_WiFi_List" extra when a notification
 * opened the screen. Otherwise the SearchingOpenNet task waits two seconds, has WiFiList refresh
 * tempUnknownOpenWiFiList, and, with auto-connect on, joins an open network and records signal
 * strength. The single timer field first drives the loader animation through handler1, then, once
 * results exist, a rescan every 20 seconds through handler. The static auto-connect flag follows
 * the checkbox and is saved to SharedData on pause and destroy.
 */
package app.com.opennet;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import app.com.superwifi.CustomPrompt;
import app.com.superwifi.LanguageDB;
import app.com.superwifi.OpenWiFiListAdapter;
import app.com.superwifi.R;
import app.com.superwifi.SharedData;
import app.com.superwifi.WiFiList;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import mig.DbHandler.DbHandler;
import mig.slider.MainMenuNew;

public class PoliciesFragment extends Fragment implements View.OnClickListener {
	ListView listView;
	DbHandler sqLiteDB;
	/**
	 * Static, so the value outlives this fragment instance; onCreateView reloads it from
	 * SharedData.
	 */
	public static boolean isAutoConnectOpenNet = false;
	public static boolean POLICY_OPENNET = false;
	private CheckBox checkBoxForAutoConnectOpenWiFi;
	OpenWiFiListAdapter openWiFiListAdapter;
	static final int DIALOG_WAIT_PROGRESS = 1;
	private Button searchOpenNet;
	/**
	 * Both lists are handed to WiFiList in onCreateView, and the code reads
	 * tempUnknownOpenWiFiList after each getOpenWiFiList call, so these fields must keep pointing
	 * at the same list objects.
	 */
	public ArrayList<ScanResult> tempKnownOpenWiFiList = new ArrayList<ScanResult>();
	public ArrayList<ScanResult> tempUnknownOpenWiFiList = new ArrayList<ScanResult>();
	/**
	 * Holds the notification extra, or after a scan refers to the same object as
	 * tempUnknownOpenWiFiList.
	 */
	private ArrayList<ScanResult> openWifiList = new ArrayList<ScanResult>();
	private WifiInfo wifiInfo = null;
	private WifiManager wifiManager;
	private String connectedWiFiSSID;
	private String connectedStrength;
	WiFiList wifiList;
	private Resources resources;
	/**
	 * Shared by the loader animation (MyTimer1) and the periodic rescan (MyTimer); null means
	 * neither is scheduled.
	 */
	private Timer timer = null;
	/**
	 * Index into LanguageDB.loaderImageIds for the next loader frame; handler1 wraps it back to 0.
	 */
	private int imgprog = 0;
	private boolean isNotification;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.policies_opennet, container, false);

		searchOpenNet = (Button) v.findViewById(R.id.search_button);

		// The periodic rescan in handler only scans while this is true; onDestroy clears it.
		MainMenuNew.isOpenNetScreen = true;

		sqLiteDB = DbHandler.getInstanse(getActivity());
		wifiManager = (WifiManager) getActivity().getSystemService(
				Context.WIFI_SERVICE);

		isAutoConnectOpenNet = SharedData
				.get_AutoConnect_Open_Net_Or_Priority(getActivity());

		// WiFiList gets the two temp lists, which is how scan results reach this fragment.
		wifiList = new WiFiList(tempKnownOpenWiFiList, tempUnknownOpenWiFiList,
				wifiManager, getActivity(), sqLiteDB);

		listView = (ListView) v.findViewById(R.id.listViewForOpenNet);

		checkBoxForAutoConnectOpenWiFi = (CheckBox) v
				.findViewById(R.id.checkBoxForAutoConnectOpenWiFi);
		checkBoxForAutoConnectOpenWiFi.setOnClickListener(this);

		if (isAutoConnectOpenNet) {

			checkBoxForAutoConnectOpenWiFi.setChecked(true);
		} else {
			checkBoxForAutoConnectOpenWiFi.setChecked(false);
		}

		// Set when the "open WiFi available" notification opened this screen with its list.
		isNotification = getActivity().getIntent().getBooleanExtra("Notification", false);
		if (isNotification) {

			// The extras bundle exists here because the boolean extra read above was true, but the
			// list itself may be missing.
			openWifiList = getActivity().getIntent().getExtras()
					.getParcelableArrayList("Open_WiFi_List");

			// With no list or an empty one, nothing is shown and the search button keeps its
			// layout visibility.
			if (openWifiList != null && openWifiList.size() > 0) {

				openWiFiListAdapter = new OpenWiFiListAdapter(getActivity(),
						openWifiList);
				listView.setAdapter(openWiFiListAdapter);

				searchOpenNet.setVisibility(View.GONE);

			}
		}

		else {

			searchOpenNet.setVisibility(View.VISIBLE);

		}

		searchOpenNet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// A new task per click; if a timer is already running, onPreExecute starts no
				// second loader timer.
				new SearchingOpenNet().execute("");
			}

		});

		return v;
	}

	/**
	 * Keeps the auto-connect flag in step with the checkbox; the flag is
	 * stored in preferences on pause and destroy.
	 */
	public void onClick(View v) {

		if (checkBoxForAutoConnectOpenWiFi.isChecked()) {

			isAutoConnectOpenNet = true;

		} else {

			isAutoConnectOpenNet = false;
		}
	}

	@Override
	public void onResume() {

		super.onResume();
	}

	@Override
	public void onPause() {

		super.onPause();
		// Saved on pause as well as destroy, so a checkbox change survives the process being
		// killed while in the background.
		SharedData.set_AutoConnect_Open_Net_Or_Priority(getActivity(),
				isAutoConnectOpenNet);
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		SharedData.set_AutoConnect_Open_Net_Or_Priority(getActivity(),
				isAutoConnectOpenNet);
		MainMenuNew.isOpenNetScreen = false;

		// Cancels whichever timer is live, loader or rescan, so neither posts to the handlers
		// after destroy.
		if (timer != null) {
			timer.cancel();
			timer = null;

		}

	}

	/**
	 * Receives MyTimer ticks: message 0 rescans, may auto-connect and update stored strengths,
	 * then refreshes the list.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 0:

				if (MainMenuNew.isOpenNetScreen) {

					wifiList.getOpenWiFiList();
					openWifiList = tempUnknownOpenWiFiList;

					// Auto-connect runs only when the flag is on and at least one open network was
					// found.
					if (isAutoConnectOpenNet && openWifiList.size() > 0) {

						wifiList.setOpenNetwork();

						wifiInfo = wifiManager.getConnectionInfo();
						connectedWiFiSSID = SharedData
								.get_Connected_WiFi_SSID(getActivity());
						connectedStrength = SharedData
								.get_Connected_WiFi_Strength(getActivity());

						// The strength bookkeeping runs only if the system reports a non-empty
						// SSID that, after filterSSID, differs from the stored connected SSID,
						// ignoring case.
						if (wifiInfo != null
								&& wifiInfo.getSSID() != null
								&& !wifiInfo.getSSID().equalsIgnoreCase("")
								&& !connectedWiFiSSID.equalsIgnoreCase(WiFiList
										.filterSSID(wifiInfo.getSSID()))) {

							ConnectivityManager connManager = (ConnectivityManager) getActivity()
									.getSystemService(Context.CONNECTIVITY_SERVICE);

							NetworkInfo wifi = connManager
									.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

							if (wifi.isConnected()) {

								if (!connectedWiFiSSID.equals(WiFiList
										.filterSSID(wifiInfo.getSSID()))) {
									Intent intent = new Intent();
									intent.setAction("IP_ADDRESS_UPDATE");
									getActivity().sendBroadcast(intent);

								}
								// The strength read before setOpenNetwork becomes the last
								// strength, and the current RSSI converted by getSignalStrength
								// becomes the connected strength.
								SharedData
										.set_Connected_WiFi_Strength(
												getActivity(),
												""
														+ WiFiList
																.getSignalStrength(wifiInfo
																		.getRssi()));

								SharedData.set_Last_WiFi_Strength(
										getActivity(), connectedStrength);
							}
						}
					}

					// Connection info is read again after the possible auto-connect; a non-empty
					// SSID with auto-connect on and networks found clears isPriorityActivated.
					wifiInfo = wifiManager.getConnectionInfo();
					if (isAutoConnectOpenNet && openWifiList.size() > 0
							&& wifiInfo != null && wifiInfo.getSSID() != null
							&& !wifiInfo.getSSID().equalsIgnoreCase(""))
						MainMenuNew.isPriorityActivated = false;
				}

				// MyTimer is only scheduled in onPostExecute after the adapter has been assigned,
				// so the adapter is set whenever this message arrives.
				openWiFiListAdapter.notifyDataSetChanged();

				break;
			default:
			}
			super.handleMessage(msg);
		}
	};

	class SearchingOpenNet extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {

			((OpenNetMain) getActivity()).linear_loader.setVisibility(View.VISIBLE); // Show Progress
			// Each search restarts the loader animation from the first frame.
			imgprog=0;
			// If the rescan timer from an earlier search is still scheduled, no loader timer
			// starts; onPostExecute then cancels that timer and may schedule a new one.
			if (timer == null) {

				timer = new Timer();
				// First frame after 10 ms, then a new frame every 80 ms.
				timer.schedule(new MyTimer1(), 10, 80);

			}

		}

		@Override
		protected Void doInBackground(String... params) {

			try {
				// Waits two seconds before reading the scan lists.
				Thread.sleep(2000);
				wifiList.getOpenWiFiList();
				openWifiList = tempUnknownOpenWiFiList;

				if (isAutoConnectOpenNet && openWifiList.size() > 0) {

					wifiList.setOpenNetwork();

					wifiInfo = wifiManager.getConnectionInfo();

					connectedWiFiSSID = SharedData
							.get_Connected_WiFi_SSID(getActivity());
					connectedStrength = SharedData
							.get_Connected_WiFi_Strength(getActivity());

					if (wifiInfo != null
							&& wifiInfo.getSSID() != null
							&& !wifiInfo.getSSID().equalsIgnoreCase("")
							&& !connectedWiFiSSID.equalsIgnoreCase(WiFiList
									.filterSSID(wifiInfo.getSSID()))) {

						ConnectivityManager connManager = (ConnectivityManager) getActivity()
								.getSystemService(Context.CONNECTIVITY_SERVICE);

						NetworkInfo wifi = connManager
								.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

						if (wifi.isConnected()) {

							if (!connectedWiFiSSID.equals(WiFiList.filterSSID(wifiInfo
									.getSSID()))) {

								Intent intent = new Intent();
								intent.setAction("IP_ADDRESS_UPDATE");
								getActivity().sendBroadcast(intent);

							}

							SharedData.set_Connected_WiFi_Strength(
									getActivity(),
									""
											+ WiFiList.getSignalStrength(wifiInfo
													.getRssi()));

							SharedData.set_Last_WiFi_Strength(getActivity(),
									connectedStrength);

						}

					}

				}

			}

			catch (Exception e) {
				// Any failure is only printed; onPostExecute still runs with whatever openWifiList
				// holds.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// Clearing the field here is what lets the rescan timer below be scheduled, since that
			// requires timer to be null.
			if (timer != null) {
				timer.cancel();
				timer = null;

			}
		
			// If the fragment has been detached by now, it stops before touching the host activity
			// or views.
			if (getActivity() == null) {
				return;
			}
			((OpenNetMain) getActivity()).linear_loader.setVisibility(View.GONE); // Hide Progress
			
			if (openWifiList != null && openWifiList.size() > 0) {

				openWiFiListAdapter = new OpenWiFiListAdapter(getActivity(),
						openWifiList);
				listView.setAdapter(openWiFiListAdapter);

				searchOpenNet.setVisibility(View.GONE);

				wifiInfo = wifiManager.getConnectionInfo();
				if (isAutoConnectOpenNet && openWifiList.size() > 0
						&& wifiInfo != null && wifiInfo.getSSID()!=null &&  !wifiInfo.getSSID().equalsIgnoreCase(""))
					
				
					MainMenuNew.isPriorityActivated = false;

				if (MainMenuNew.isOpenNetScreen && timer == null) {

					timer = new Timer();
					// First rescan after 10 seconds, then one every 20 seconds.
					timer.schedule(new MyTimer(), 10000, 20000);

				}

				((OpenNetMain)getActivity()).sharedData();

			}

			else

			{
				// With no open networks, the search button comes back and the user is asked
				// whether to search again.
				searchOpenNet.setVisibility(View.VISIBLE);
				searchOpenNetDialog();
			}

		}

		/**
		 * "yes" starts another search and "no" only dismisses; any other result leaves the prompt
		 * showing.
		 */
		private void searchOpenNetDialog() {

			final CustomPrompt customMenu = new CustomPrompt(getActivity(),
					R.style.Transparent, CustomPrompt.SEARCH_OPEN_NET_PROMPT, LanguageDB.strSearchOpenNet);

			customMenu.show();

			customMenu.setDialogResult(new CustomPrompt.OnMyDialogResult() {

				public void finish(String result) {

					if (result.equalsIgnoreCase("yes")) {

						new SearchingOpenNet().execute("");

						customMenu.dismiss();

					}

					else if (result.equalsIgnoreCase("no")) {

						customMenu.dismiss();
					}

				}
			});

		}

	};

	/**
	 * Runs on the Timer thread and only posts message 0, so the scan and view updates happen in
	 * handler.
	 */
	class MyTimer extends TimerTask {

		@Override
		public void run() {

			handler.sendEmptyMessage(0);
		}
	}
	// Start Timer for Wifi Loader
		class MyTimer1 extends TimerTask {

			@Override
			public void run() {

				handler1.sendEmptyMessage(0);
			}
		}

		/**
		 * Shows frame imgprog, then advances it; with three frames the indices shown go 0, 1, 2,
		 * 0, and so on.
		 */
		Handler handler1 = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {

				case 0:
					// When the host has no loader image, the index does not advance.
					if (((OpenNetMain) getActivity()).img_loader != null)
					{
						((OpenNetMain) getActivity()).img_loader.setImageResource(LanguageDB.loaderImageIds[imgprog]);
						imgprog++;
					}
					if (imgprog >= LanguageDB.loaderImageIds.length) {
						imgprog = 0;
					}

					break;
				}
			}
		};

}
