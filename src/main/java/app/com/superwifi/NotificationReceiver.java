/*
 * Tracks Wi-Fi connection changes as a broadcast receiver and keeps shared app state in step with
 * them. On a network state change while Wi-Fi is on, a persisted flag records whether a connection
 * is up. When a join completes to a new SSID, the receiver moves the old SSID to the "last" slot
 * and stores the new SSID, strength, time and a byte count through SharedData. It also logs
 * auto-booster or location-priority switches and broadcasts refresh actions. When no network is
 * joined it scans for open networks and posts a notification, and a separate branch signals the
 * widget once Wi-Fi is fully off and mobile data is not connected.
 */
package app.com.superwifi;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import app.com.opennet.OpenNetMain;

import java.util.ArrayList;
import java.util.List;

import mig.DbHandler.DbHandler;

public class NotificationReceiver extends BroadcastReceiver {
	/**
	 * Name of the private preferences file that holds the connected flag; the key below is the
	 * only entry this class writes there.
	 */
	public static final String PREFERENCE_NAME = "WIFICONNECTIONSTATUS";
	public static final String ISWIFICONNECTED = "ISWIFICONNECTED";
	/**
	 * Reused across scans and cleared before each filtering pass, so it holds only the latest open
	 * networks.
	 */
	private ArrayList<ScanResult> openWifiList = new ArrayList<ScanResult>();
	private List<ScanResult> totalWiFiList;
	private WifiManager wifiManager;
	/**
	 * Set at the start of each onReceive; searchOpenWifi reads it, so it relies on onReceive
	 * having run first.
	 */
	Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		ConnectivityManager mng = (ConnectivityManager) context
				.getSystemService(context.CONNECTIVITY_SERVICE);
		// The mobile info is only used to decide the no-connection widget update.
		NetworkInfo mobile = mng.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		// Network-state handling only runs while Wi-Fi is on; the disabled-state check further
		// down runs either way.
		if (wifiManager.isWifiEnabled()) {
			
			if (intent.getAction().equalsIgnoreCase(WifiManager.NETWORK_STATE_CHANGED_ACTION) 
					) {

				WifiInfo w = wifiManager.getConnectionInfo();
				
				System.out.println("123456789Wifi state changed = state =   " + w.getSupplicantState());
				
				SharedPreferences sharedpreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
				// Defaults to false when never written, so a transitional state cannot clear
				// anything before a first connection is recorded.
				boolean ISWIFICONNECTED_FLAG = sharedpreferences.getBoolean(ISWIFICONNECTED, false);
				
				

				// A transitional supplicant state after a recorded connection is treated as
				// leaving that connection, so the flag is reset once; with the flag already false
				// this branch is skipped and the COMPLETED test is tried instead.
				if (w != null && (w.getSupplicantState() == SupplicantState.ASSOCIATED || 
						w.getSupplicantState() == SupplicantState.ASSOCIATING || 
						w.getSupplicantState() == SupplicantState.AUTHENTICATING || 
						w.getSupplicantState() == SupplicantState.SCANNING || 
						w.getSupplicantState() == SupplicantState.GROUP_HANDSHAKE ) && ISWIFICONNECTED_FLAG){
					
					System.out.println("123456789Wifi state changed inserted false= " + intent.getAction());
							 
						SharedPreferences.Editor sharedpreferencesedit = sharedpreferences.edit();
						sharedpreferencesedit.putBoolean(ISWIFICONNECTED, false);
						sharedpreferencesedit.commit();
					 
				} else if (w != null && (w.getSupplicantState() == SupplicantState.COMPLETED) && (w.getSSID().startsWith("\"")) && (!WiFiList.filterSSID(w.getSSID()).equalsIgnoreCase("0x"))){
					
					// Reached on a COMPLETED state whose SSID starts with a quote and whose
					// filtered form is not the literal "0x"; the flag is set to true.
					System.out.println("123456789Wifi state changed inserted true= " + intent.getAction() + "  wifi name = " + w.getSSID());
					
					SharedPreferences.Editor sharedpreferencesedit = sharedpreferences.edit();
					sharedpreferencesedit.putBoolean(ISWIFICONNECTED, true);
					sharedpreferencesedit.commit();
					
					
					// When the stored connected and last SSIDs match after filtering, "---" is
					// written to the last slot; the logging branches below skip any entry whose
					// last SSID is "---".
					if (WiFiList.filterSSID(SharedData.get_Connected_WiFi_SSID(context)).equalsIgnoreCase(WiFiList.filterSSID(SharedData.get_Last_WiFi_SSID(context))))
						SharedData.set_Last_WiFi_SSID(context, "---");

					// Repeated COMPLETED broadcasts for the same SSID fail this test, so the
					// stored values, log rows and refresh broadcasts happen once per switch of
					// network.
					if(!WiFiList.filterSSID(SharedData.get_Connected_WiFi_SSID(context)).equalsIgnoreCase(WiFiList.filterSSID(w.getSSID().toString()))){
						
						System.out.println("123456789Wifi state changed inserted true inside = " + intent.getAction() + "  wifi name = " + w.getSSID());
						
						// Set Intended values in SharedData
						
						SharedData.set_Last_WiFi_SSID(context, SharedData.get_Connected_WiFi_SSID(context));
						// The previous connected SSID has already been copied to the last slot, so
						// overwriting it here loses nothing.
						SharedData.set_Connected_WiFi_SSID(context,	WiFiList.filterSSID(w.getSSID().toString()));
						// Stored as the string form of the value WiFiList.getSignalStrength
						// derives from the RSSI.
						SharedData.set_Connected_WiFi_Strength(context,	"" + WiFiList.getSignalStrength(w.getRssi()));
						SharedData.set_WiFi_Connection_Time(context,System.currentTimeMillis());

						// Access WiFi Data Usage from Android Function and Set	it in SharedData
						long total = TrafficStats.getTotalTxBytes() + TrafficStats.getTotalRxBytes();
						// Sent plus received bytes since boot, turned into kilobytes by integer
						// division; for example, 5,000,000 bytes become 4882.
						total = total / 1024;
						SharedData.set_WiFi_Data_Usage(context, total);

						// Previous usage gets the value just stored, so both counters start equal
						// at connection time.
						SharedData.set_Previous_WiFi_Data_Usage(context, SharedData.get_WiFi_Data_Usage(context));

						// Logging needs a distinct previous network; a last slot of "---" means
						// there is none.
						if (SharedData.get_Is_WiFi_Connected_Via_Auto_Booster(context) && 
								!(SharedData.get_Last_WiFi_SSID(context).equalsIgnoreCase("---"))) {

							// Show a notification with the connected WiFi name
							// only if the application is in the background and
							// the connection was made by the Auto Booster

							if (AutoBooster.isApplicationInBackground(context)	&& AutoBooster.isConnectAutomatically) {
								
								// The notification needs both notification settings on;
								// isConnectAutomatically is cleared after this whether or not it
								// was shown.
								if (SharedData.get_Manage_Notifications(context) && SharedData.get_WiFi_Priority_Notifications(context)) {
									CustomNotification customNotification = new CustomNotification(context);
									customNotification.createCustomNotification(1,context.getResources().getString(R.string.strWiFiBoosted),context.getResources().getString(R.string.strAutoBoostedTo) + " " + WiFiList.filterSSID(w.getSSID().toString()),System.currentTimeMillis());
								}
								
								// Cleared so a later connection does not reuse the auto-connect
								// marker.
								AutoBooster.isConnectAutomatically = false;
							}

							DbHandler sqLiteDB = DbHandler.getInstanse(context);
							sqLiteDB.insertLogDatail("", "Auto Boosted WiFi", SharedData.get_Last_WiFi_SSID(context),
											WiFiList.filterSSID(w.getSSID().toString()),	
											"","","","","","","","","",System.currentTimeMillis());
				           
							// The auto-booster marker is spent on this connection, so a later
							// switch is not logged as boosted.
							SharedData.set_Is_WiFi_Connected_Via_Auto_Booster(context, false);

						} else if (SharedData.get_Is_WiFi_Connected_Via_Location_Priority(context) && 
								!(SharedData.get_Last_WiFi_SSID(context).equalsIgnoreCase("---"))) {

							DbHandler sqLiteDB = DbHandler.getInstanse(context);
							sqLiteDB.insertLogDatail("",
									"Wifi Priority Value", "", "",
									SharedData.get_Last_WiFi_SSID(context),
									WiFiList.filterSSID(w.getSSID().toString()),
									"", "", "", "", "", "", "",
									System.currentTimeMillis());
							// Likewise, the location-priority marker is spent on this connection.
							SharedData.set_Is_WiFi_Connected_Via_Location_Priority(context, false);
							}

						// These three broadcasts tell other components to refresh the IP address,
						// the Wi-Fi details and the widget; they fire on every new SSID, whichever
						// logging branch ran.
						Intent ip = new Intent();
						ip.setAction("IP_ADDRESS_UPDATE");
						context.sendBroadcast(ip);

						Intent intentViewWiFiDetails = new Intent();
						intentViewWiFiDetails.setAction("WIFI_CHANGE_DETAILS");
						context.sendBroadcast(intentViewWiFiDetails);

						Intent intentWidget = new Intent();
						intentWidget.setAction(LanguageDB.WIDGET_ALL_FIELD_UPDATE);
						context.sendBroadcast(intentWidget);
					}

				}
				// On, but joined to no network: tell of the open networks around, if any.
				if (w.getNetworkId() == -1)
					searchOpenWifi();
			}
		}
		// All must hold: the Wi-Fi state action, Wi-Fi off and in DISABLED rather than DISABLING,
		// and no connected mobile network, where a null mobile entry counts as not connected.
		if (intent.getAction().equalsIgnoreCase(WifiManager.WIFI_STATE_CHANGED_ACTION) && !wifiManager.isWifiEnabled() && wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED
				&& (mobile == null || !mobile.isConnected())) {
			Intent intentWidget = new Intent();
			intentWidget.setAction(LanguageDB.WIDGET_ALL_FIELD_UPDATE_WHEN_NO_CONNECTION);
			context.sendBroadcast(intentWidget);
		}
	}

	/**
	 * Starts a scan, waits one second, then reads whatever results the manager holds at that
	 * point.
	 */
	public void searchOpenWifi() {
		try {

			wifiManager.startScan();
			Thread.sleep(1000);
			totalWiFiList = wifiManager.getScanResults();
			openWifiList.clear();
			if (totalWiFiList != null && totalWiFiList.size() > 0) {

				for (int i = 0; i < totalWiFiList.size(); i++) {
					String strCapabilities = totalWiFiList.get(i).capabilities;
					// A network counts as open when its capabilities string mentions neither WPA
					// nor WEP.
					if (!strCapabilities.contains("WPA") && !strCapabilities.contains("WPA2") && !strCapabilities.contains("WEP")) {
						openWifiList.add(totalWiFiList.get(i));
					}
				}

			}
			if (openWifiList.size() > 0) {
				// The open list travels as a parcelable extra, with a Notification flag, to
				// OpenNetMain, which opens when the notification is tapped.
				Intent iIntent = new Intent(context, OpenNetMain.class);
				iIntent.putExtra("Notification", true);
				iIntent.putParcelableArrayListExtra("Open_WiFi_List", openWifiList);
				// FLAG_UPDATE_CURRENT with request code 0 replaces the extras of an existing
				// matching pending intent, so a tap always carries the latest list.
				PendingIntent contentIntent = PendingIntent.getActivity(context, 0, iIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				Notification info = new Notification(R.drawable.widget_wifi_icon,context.getResources().getString(R.string.app_name), System.currentTimeMillis());
				info.setLatestEventInfo(context,context.getResources().getString(R.string.app_name), 
						LanguageDB.strOpenNetAvailable, contentIntent);
				info.flags = Notification.FLAG_AUTO_CANCEL;
				// The fixed id 115 makes each post replace the previous open-network notification
				// instead of stacking; FLAG_AUTO_CANCEL removes it when tapped.
				notificationManager.notify(115, info);
			}
		} catch (Exception e) {
			// Any failure, including an interrupted sleep, is printed and dropped, and no
			// notification is posted.
			e.printStackTrace();
		}

	}

}
