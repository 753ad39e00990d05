/*
 * Builds and refreshes the home-screen widget that shows the current connection, its addresses,
 * data usage and speeds, and handles its three click actions. Each entry point, onUpdate and the
 * three action branches of onReceive, first works out connection values from WifiManager,
 * ConnectivityManager, TelephonyManager and SharedData into instance fields, then writes them into
 * the one static RemoteViews from getRemoteView and pushes it to the widget. Clicks come back to
 * this class as broadcasts built by getPendingSelfIntent. A speed test runs a static WidgetSpeed
 * task that an alarm-driven CheckSpeedReceiver cancels if it is still running after 15 seconds.
 * onEnabled and onDisabled start and stop WidgetService.
 */
package app.com.superwifi;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.app.analytics.AppAnalytics;
import com.fenririx.Engine.AppConstants;
import com.fenririx.Engine.Engine_SharedPreference;

import java.text.DecimalFormat;

/**
 * This class contains all the methods for Widget support.
 */
public class Widget extends AppWidgetProvider {

	/**
	 * Shared by every call through getRemoteView. It is null until the first call, and onUpdate
	 * clears it.
	 */
	public static RemoteViews remoteViews = null;
	public static final String URI_SCHEME = "wordwidget";

	/**
	 * Read from SharedData at the start of each handler and used only in that same call to pick
	 * the priority status and the mode text.
	 */
	private boolean isPriorityActivated, isAutoBooster;
	/**
	 * Set by the connection step of a handler and then copied into the widget's text fields. When
	 * an SSID is present but neither Wi-Fi nor mobile reports connected, none of them is assigned,
	 * so whatever this instance held before is shown.
	 */
	private String connectedWiFiSSID, lastWiFiSSID, strPrivateIP, strPublicIP, dataUsage;
	/**
	 * Wi-Fi usage since the stored baseline: the current figure minus the previous one, or 0 on
	 * mobile data or with no connection. It is shown as KB below 1024 and as MB from there on.
	 */
	private long totalData;
	private DecimalFormat decimalFormat;
	private Resources resources;
	/**
	 * Static so that CheckSpeedReceiver, a separate receiver object woken by the alarm, can reach
	 * and cancel the task this provider started.
	 */
	private static WidgetSpeed widgetSpeed;

	/**
	 * This Method Handles Widget's UI updation while first time runs.
	 */
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIDs) {

		System.out.println("1234 Widget Update");
		// Every setter adds an action to the cached views, so this full update, which sets every
		// field and click, starts them afresh; the updates in between add to these.
		Widget.remoteViews = null;
		// Because the cache was cleared just above, this inflates a new layout, and the settings
		// below are the only actions on it.
		RemoteViews remoteViews = getRemoteView(context);
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo connectionInfo = wifiManager.getConnectionInfo();
		// The "##.##" pattern keeps at most two decimals and no trailing zeros, so 1.5 prints as
		// "1.5" and 2.0 as "2".
		decimalFormat = new DecimalFormat("##.##");
		resources = context.getResources();

		isPriorityActivated = SharedData.get_Activate_Or_Deactivate(context);
		isAutoBooster = SharedData.get_AutoBooster_Or_Priority(context);

		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo wifi_connectivity = connManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile_connectivity = connManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		TelephonyManager tel_manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		// No WifiInfo, or a null or empty SSID, is taken to mean no Wi-Fi link. The widget then
		// shows mobile details when mobile data is up, and "---" in the name, last-Wi-Fi and both
		// IP fields otherwise.
		if ((connectionInfo == null)
				|| (connectionInfo.getSSID() == null)
				|| (connectionInfo.getSSID().equalsIgnoreCase(""))) {

			if (isConnected(mobile_connectivity)) {
				// On mobile data the operator name fills the SSID field, and the stored connected
				// Wi-Fi SSID is shown as the last Wi-Fi.
				connectedWiFiSSID = tel_manager.getNetworkOperatorName();
				totalData = 0;
				lastWiFiSSID = SharedData.get_Connected_WiFi_SSID(context);

				strPrivateIP = SharedData.get_Mobile_Private_IP(context);
				strPublicIP = SharedData.get_Mobile_Public_IP(context);
			} else {
				connectedWiFiSSID = "---";
				totalData = 0;
				lastWiFiSSID = "---";

				strPrivateIP = "---";
				strPublicIP = "---";
			}

		} else {

			if (wifi_connectivity.isConnected()) {
				connectedWiFiSSID = SharedData.get_Connected_WiFi_SSID(context);

				// A current usage below the stored baseline means the counter started over, so the
				// baseline and the connection time are reset first. Example: usage 5000 and
				// baseline 8000 set the baseline to 5000, which makes totalData 0 instead of
				// -3000.
				if (SharedData.get_WiFi_Data_Usage(context) < SharedData
						.get_Previous_WiFi_Data_Usage(context)) {
					SharedData.set_Previous_WiFi_Data_Usage(context,
							SharedData.get_WiFi_Data_Usage(context));
					SharedData.set_WiFi_Connection_Time(context,
							System.currentTimeMillis());
				}

				// Example: usage 9000 and baseline 8000 give totalData 1000, shown as "1000 KB".
				totalData = SharedData.get_WiFi_Data_Usage(context)
						- SharedData.get_Previous_WiFi_Data_Usage(context);

				lastWiFiSSID = SharedData.get_Last_WiFi_SSID(context);

				strPrivateIP = SharedData.get_Private_IP(context);
				strPublicIP = SharedData.get_Public_IP(context);
			} else if (isConnected(mobile_connectivity)) {
				connectedWiFiSSID = tel_manager.getNetworkOperatorName();
				totalData = 0;
				lastWiFiSSID = SharedData.get_Connected_WiFi_SSID(context);

				strPrivateIP = SharedData.get_Mobile_Private_IP(context);
				strPublicIP = SharedData.get_Mobile_Public_IP(context);
			}

		}

		// The values are computed once above, and every id gets the same content from the shared
		// views.
		for (int i = 0; i < appWidgetIDs.length; i++) {

			// The status text and the icon change together, so the label and the picture always
			// match the stored flag.
			if (isPriorityActivated) {
				remoteViews.setTextViewText(
						R.id.txtViewForWidgetWiFiPriorityStatus,
						resources.getString(R.string.strActivated));
				remoteViews.setImageViewResource(
						R.id.imgViewForWidgetWiFiPriorityStatus,
						R.drawable.widget_wifi_priority_activated);
			} else {
				remoteViews.setTextViewText(
						R.id.txtViewForWidgetWiFiPriorityStatus,
						resources.getString(R.string.strDeactivated));
				remoteViews.setImageViewResource(
						R.id.imgViewForWidgetWiFiPriorityStatus,
						R.drawable.widget_wifi_priority_deactivated);
			}

			// On mobile data without Wi-Fi the mode line always says no Wi-Fi is around, whatever the
			// booster setting.
			if (isConnected(mobile_connectivity) && !isConnected(wifi_connectivity)) {
				remoteViews.setTextViewText(
						R.id.txtViewForWidgetWiFiPriorityMode,
						resources.getString(R.string.strNoWiFiAround));
			} else {
				if (isAutoBooster) {
					remoteViews.setTextViewText(
							R.id.txtViewForWidgetWiFiPriorityMode,
							resources.getString(R.string.strAutoBoosterMode));
				} else {
					remoteViews
							.setTextViewText(
									R.id.txtViewForWidgetWiFiPriorityMode,
									resources
											.getString(R.string.strLocationPriorityMode));
				}
			}

			// Example: 1536 gives 1536 / 1024.0 = 1.5 and so "1.5 MB"; 2000 gives 1.953125, which
			// formats as "1.95 MB".
			if (totalData < 1024) {
				dataUsage = String.valueOf(totalData) + " KB";
			} else {
				float downData = (float) (totalData / 1024.0);
				dataUsage = decimalFormat.format(downData) + " MB";
			}

			remoteViews.setTextViewText(R.id.txtViewForWidgetDataUsage,
					dataUsage);
			remoteViews
					.setTextViewText(R.id.txtViewForWidgetWiFiSSID,
							connectedWiFiSSID);
			remoteViews.setTextViewText(R.id.txtViewForWidgetLastWiFi,
					lastWiFiSSID);
			remoteViews.setTextViewText(R.id.txtViewForWidgetPublicIP,
					strPublicIP);
			remoteViews.setTextViewText(R.id.txtViewForWidgetPrivateIP,
					strPrivateIP);

			// The mobile icon and mobile speeds win whenever mobile data reports connected, even
			// if Wi-Fi is up as well; the Wi-Fi icon and speeds show only otherwise.
			if (isConnected(mobile_connectivity)) {
				remoteViews.setInt(R.id.imgViewForWidgetWiFiIcon,
						"setBackgroundResource", R.drawable.widget_mobile_icon);
				remoteViews.setTextViewText(R.id.txtViewForDownloadSpeed,
						SharedData.get_Mobile_Data_Download_Speed(context));
				remoteViews.setTextViewText(R.id.txtViewForUploadSpeed,
						SharedData.get_Mobile_Data_Upload_Speed(context));
			} else {
				remoteViews.setInt(R.id.imgViewForWidgetWiFiIcon,
						"setBackgroundResource", R.drawable.wifi_widget);
				remoteViews.setTextViewText(R.id.txtViewForDownloadSpeed,
						SharedData.get_Download_Speed(context));
				remoteViews.setTextViewText(R.id.txtViewForUploadSpeed,
						SharedData.get_Upload_Speed(context));
			}

			// Each area of the widget sends this class a broadcast with its own action string, and
			// onReceive tells them apart by that string.
			remoteViews.setOnClickPendingIntent(R.id.linearLayoutForWidgetSpeed,
					getPendingSelfIntent(context, "check_speed"));
			remoteViews.setOnClickPendingIntent(
					R.id.linearLayoutForWidgetWiFiPriority,
					getPendingSelfIntent(context, "wifi_priority_status"));
			remoteViews.setOnClickPendingIntent(
					R.id.linearLayoutForWidgetWiFiPriorityMode,
					getPendingSelfIntent(context, "app_launcher"));
			// The loop runs over the ids passed in and updates each of them.
			appWidgetManager.updateAppWidget(appWidgetIDs[i], remoteViews);
		}
	}

	/**
	 * Every click uses request code 0, but the intents differ in action, so the platform keeps the
	 * three PendingIntents apart. FLAG_UPDATE_CURRENT reuses a matching one and updates its extras
	 * instead of making a new one.
	 */
	protected PendingIntent getPendingSelfIntent(Context context, String action) {
		Intent intent = new Intent(context, getClass());
		intent.setAction(action);
		return PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Handles the widget's own click actions after the standard widget broadcasts. Each branch
	 * rebuilds every field from the current connection state and applies the shared views to all
	 * instances of this widget through its ComponentName.
	 */
	public void onReceive(Context context, Intent intent) {
		// The superclass routes the platform's widget broadcasts, such as the update that reaches
		// onUpdate. The custom action strings below pass through it and are matched afterwards.
		super.onReceive(context, intent);

		// Loaded before any branch so that the AppAnalytics calls below, and onDestroyApp at the
		// end, run with the stored setting.
		AppConstants.analytics = new Engine_SharedPreference(context)
				.getAnalytics();

		// Set before the branches because every branch, check_speed included, reads strings
		// through this field.
		resources = context.getResources();

		if (intent.getAction().equalsIgnoreCase("wifi_priority_status")) {
			RemoteViews remoteViews = getRemoteView(context);
			ComponentName thisWidget = new ComponentName(context, Widget.class);
			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(context);
			final WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo connectionInfo = wifiManager.getConnectionInfo();
			decimalFormat = new DecimalFormat("##.##");

			// Starts a CheckWiFiConnection task only while the stored flag says no check is under
			// way, so repeated clicks don't stack tasks.
			if (!SharedData.get_Is_Checking_Connection(context)) {
				new CheckWiFiConnection(context).execute("");
			}

			isPriorityActivated = SharedData
					.get_Activate_Or_Deactivate(context);
			isAutoBooster = SharedData.get_AutoBooster_Or_Priority(context);

			ConnectivityManager connManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo wifi_connectivity = connManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mobile_connectivity = connManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			TelephonyManager tel_manager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			if ((connectionInfo == null)
					|| (connectionInfo.getSSID() == null)
					|| (connectionInfo.getSSID().equalsIgnoreCase(""))) {

				if (isConnected(mobile_connectivity)) {
					connectedWiFiSSID = tel_manager.getNetworkOperatorName();
					totalData = 0;
					lastWiFiSSID = SharedData
							.get_Connected_WiFi_SSID(context);

					strPrivateIP = SharedData.get_Mobile_Private_IP(context);
					strPublicIP = SharedData.get_Mobile_Public_IP(context);

				} else {
					connectedWiFiSSID = "---";
					totalData = 0;
					lastWiFiSSID = "---";

					strPrivateIP = "---";
					strPublicIP = "---";
				}

			} else {

				if (wifi_connectivity.isConnected()) {
					connectedWiFiSSID = SharedData
							.get_Connected_WiFi_SSID(context);

					if (SharedData.get_WiFi_Data_Usage(context) < SharedData
							.get_Previous_WiFi_Data_Usage(context)) {
						SharedData.set_Previous_WiFi_Data_Usage(context,
								SharedData.get_WiFi_Data_Usage(context));
						SharedData.set_WiFi_Connection_Time(context,
								System.currentTimeMillis());
					}

					totalData = SharedData.get_WiFi_Data_Usage(context)
							- SharedData.get_Previous_WiFi_Data_Usage(context);

					lastWiFiSSID = SharedData.get_Last_WiFi_SSID(context);

					strPrivateIP = SharedData.get_Private_IP(context);
					strPublicIP = SharedData.get_Public_IP(context);

				} else if (isConnected(mobile_connectivity)) {
					connectedWiFiSSID = tel_manager.getNetworkOperatorName();
					totalData = 0;
					lastWiFiSSID = SharedData
							.get_Connected_WiFi_SSID(context);

					strPrivateIP = SharedData.get_Mobile_Private_IP(context);
					strPublicIP = SharedData.get_Mobile_Public_IP(context);

				}

			}

			// The value read above is inverted and stored, and the widget shows the new state: a
			// click on an activated widget deactivates it and the reverse.
			if (isPriorityActivated) {

				SharedData.set_Activate_Or_Deactivate(context, false);
				remoteViews.setTextViewText(
						R.id.txtViewForWidgetWiFiPriorityStatus,
						resources.getString(R.string.strDeactivated));
				remoteViews.setImageViewResource(
						R.id.imgViewForWidgetWiFiPriorityStatus,
						R.drawable.widget_wifi_priority_deactivated);

				// The logged label is the state after the click.
				AppAnalytics.sendSingleLogEvent(context, "Widget Info",
						"Click", "Deactivated");

			} else {

				SharedData.set_Activate_Or_Deactivate(context, true);
				remoteViews.setTextViewText(
						R.id.txtViewForWidgetWiFiPriorityStatus,
						resources.getString(R.string.strActivated));
				remoteViews.setImageViewResource(
						R.id.imgViewForWidgetWiFiPriorityStatus,
						R.drawable.widget_wifi_priority_activated);

				AppAnalytics.sendSingleLogEvent(context, "Widget Info",
						"Click", "Activated");

			}

			if (isConnected(mobile_connectivity) && !isConnected(wifi_connectivity)) {
				remoteViews.setTextViewText(
						R.id.txtViewForWidgetWiFiPriorityMode,
						resources.getString(R.string.strNoWiFiAround));
			} else {
				if (isAutoBooster) {
					remoteViews.setTextViewText(
							R.id.txtViewForWidgetWiFiPriorityMode,
							resources.getString(R.string.strAutoBoosterMode));
				} else {
					remoteViews
							.setTextViewText(
									R.id.txtViewForWidgetWiFiPriorityMode,
									resources
											.getString(R.string.strLocationPriorityMode));
				}
			}

			if (totalData < 1024) {
				dataUsage = String.valueOf(totalData) + " KB";
			} else {
				float downData = (float) (totalData / 1024.0);
				dataUsage = decimalFormat.format(downData) + " MB";
			}

			remoteViews.setTextViewText(R.id.txtViewForWidgetDataUsage,
					dataUsage);
			remoteViews
					.setTextViewText(R.id.txtViewForWidgetWiFiSSID,
							connectedWiFiSSID);
			remoteViews.setTextViewText(R.id.txtViewForWidgetLastWiFi,
					lastWiFiSSID);
			remoteViews.setTextViewText(R.id.txtViewForWidgetPublicIP,
					strPublicIP);
			remoteViews.setTextViewText(R.id.txtViewForWidgetPrivateIP,
					strPrivateIP);

			if (isConnected(mobile_connectivity)) {
				remoteViews.setInt(R.id.imgViewForWidgetWiFiIcon,
						"setBackgroundResource", R.drawable.widget_mobile_icon);
				remoteViews.setTextViewText(R.id.txtViewForDownloadSpeed,
						SharedData.get_Mobile_Data_Download_Speed(context));
				remoteViews.setTextViewText(R.id.txtViewForUploadSpeed,
						SharedData.get_Mobile_Data_Upload_Speed(context));
			} else {
				remoteViews.setInt(R.id.imgViewForWidgetWiFiIcon,
						"setBackgroundResource", R.drawable.wifi_widget);
				remoteViews.setTextViewText(R.id.txtViewForDownloadSpeed,
						SharedData.get_Download_Speed(context));
				remoteViews.setTextViewText(R.id.txtViewForUploadSpeed,
						SharedData.get_Upload_Speed(context));
			}

			appWidgetManager.updateAppWidget(thisWidget, remoteViews);

		} else if (intent.getAction().equalsIgnoreCase("app_launcher")) {
			// Starts MainActivity as a launcher entry. FLAG_ACTIVITY_NEW_TASK is needed because a
			// broadcast receiver's context has no activity task to join.
			Intent launchIntent = new Intent(context, MainActivity.class);
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			launchIntent.setAction(Intent.ACTION_MAIN);
			launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			context.startActivity(launchIntent);

			RemoteViews remoteViews = getRemoteView(context);
			ComponentName thisWidget = new ComponentName(context, Widget.class);
			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(context);
			final WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo connectionInfo = wifiManager.getConnectionInfo();
			decimalFormat = new DecimalFormat("##.##");

			isPriorityActivated = SharedData
					.get_Activate_Or_Deactivate(context);
			isAutoBooster = SharedData.get_AutoBooster_Or_Priority(context);

			ConnectivityManager connManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo wifi_connectivity = connManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mobile_connectivity = connManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			TelephonyManager tel_manager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			if ((connectionInfo == null)
					|| (connectionInfo.getSSID() == null)
					|| (connectionInfo.getSSID().equalsIgnoreCase(""))) {

				if (isConnected(mobile_connectivity)) {
					connectedWiFiSSID = tel_manager.getNetworkOperatorName();
					totalData = 0;
					lastWiFiSSID = SharedData
							.get_Connected_WiFi_SSID(context);

					strPrivateIP = SharedData.get_Mobile_Private_IP(context);
					strPublicIP = SharedData.get_Mobile_Public_IP(context);

				} else {
					connectedWiFiSSID = "---";
					totalData = 0;
					lastWiFiSSID = "---";

					strPrivateIP = "---";
					strPublicIP = "---";
				}

			} else {

				if (wifi_connectivity.isConnected()) {
					connectedWiFiSSID = SharedData
							.get_Connected_WiFi_SSID(context);

					if (SharedData.get_WiFi_Data_Usage(context) < SharedData
							.get_Previous_WiFi_Data_Usage(context)) {
						SharedData.set_Previous_WiFi_Data_Usage(context,
								SharedData.get_WiFi_Data_Usage(context));
						SharedData.set_WiFi_Connection_Time(context,
								System.currentTimeMillis());
					}

					totalData = SharedData.get_WiFi_Data_Usage(context)
							- SharedData.get_Previous_WiFi_Data_Usage(context);

					lastWiFiSSID = SharedData.get_Last_WiFi_SSID(context);

					strPrivateIP = SharedData.get_Private_IP(context);
					strPublicIP = SharedData.get_Public_IP(context);

				} else if (isConnected(mobile_connectivity)) {
					connectedWiFiSSID = tel_manager.getNetworkOperatorName();
					totalData = 0;
					lastWiFiSSID = SharedData
							.get_Connected_WiFi_SSID(context);

					strPrivateIP = SharedData.get_Mobile_Private_IP(context);
					strPublicIP = SharedData.get_Mobile_Public_IP(context);

				}

			}

			// Unlike the priority click, this writes the flag back unchanged and only redraws the
			// status to match it.
			if (!isPriorityActivated) {
				SharedData.set_Activate_Or_Deactivate(context, false);
				remoteViews.setTextViewText(
						R.id.txtViewForWidgetWiFiPriorityStatus,
						resources.getString(R.string.strDeactivated));
				remoteViews.setImageViewResource(
						R.id.imgViewForWidgetWiFiPriorityStatus,
						R.drawable.widget_wifi_priority_deactivated);
			} else {
				SharedData.set_Activate_Or_Deactivate(context, true);
				remoteViews.setTextViewText(
						R.id.txtViewForWidgetWiFiPriorityStatus,
						resources.getString(R.string.strActivated));
				remoteViews.setImageViewResource(
						R.id.imgViewForWidgetWiFiPriorityStatus,
						R.drawable.widget_wifi_priority_activated);
			}

			if (isConnected(mobile_connectivity) && !isConnected(wifi_connectivity)) {
				remoteViews.setTextViewText(
						R.id.txtViewForWidgetWiFiPriorityMode,
						resources.getString(R.string.strNoWiFiAround));
			} else {
				if (isAutoBooster) {
					remoteViews.setTextViewText(
							R.id.txtViewForWidgetWiFiPriorityMode,
							resources.getString(R.string.strAutoBoosterMode));
				} else {
					remoteViews
							.setTextViewText(
									R.id.txtViewForWidgetWiFiPriorityMode,
									resources
											.getString(R.string.strLocationPriorityMode));
				}
			}

			if (totalData < 1024) {
				dataUsage = String.valueOf(totalData) + " KB";
			} else {
				float downData = (float) (totalData / 1024.0);
				dataUsage = decimalFormat.format(downData) + " MB";
			}

			remoteViews.setTextViewText(R.id.txtViewForWidgetDataUsage,
					dataUsage);
			remoteViews
					.setTextViewText(R.id.txtViewForWidgetWiFiSSID,
							connectedWiFiSSID);
			remoteViews.setTextViewText(R.id.txtViewForWidgetLastWiFi,
					lastWiFiSSID);
			remoteViews.setTextViewText(R.id.txtViewForWidgetPublicIP,
					strPublicIP);
			remoteViews.setTextViewText(R.id.txtViewForWidgetPrivateIP,
					strPrivateIP);

			if (isConnected(mobile_connectivity)) {
				remoteViews.setInt(R.id.imgViewForWidgetWiFiIcon,
						"setBackgroundResource", R.drawable.widget_mobile_icon);
				remoteViews.setTextViewText(R.id.txtViewForDownloadSpeed,
						SharedData.get_Mobile_Data_Download_Speed(context));
				remoteViews.setTextViewText(R.id.txtViewForUploadSpeed,
						SharedData.get_Mobile_Data_Upload_Speed(context));
			} else {
				remoteViews.setInt(R.id.imgViewForWidgetWiFiIcon,
						"setBackgroundResource", R.drawable.wifi_widget);
				remoteViews.setTextViewText(R.id.txtViewForDownloadSpeed,
						SharedData.get_Download_Speed(context));
				remoteViews.setTextViewText(R.id.txtViewForUploadSpeed,
						SharedData.get_Upload_Speed(context));
			}

			// This event is logged for every app_launcher click, whatever the connection state.
			AppAnalytics.sendSingleLogEvent(context, "Widget Info", "Click",
					"Connected to");
			appWidgetManager.updateAppWidget(thisWidget, remoteViews);

		} else if (intent.getAction().equalsIgnoreCase("check_speed")) {
			 // Refresh click: the fields are redrawn as in the other branches, but the download
			 // field shows a checking text until the speed test reports.
			 RemoteViews remoteViews = getRemoteView(context);
			 ComponentName thisWidget = new ComponentName(context,
			 Widget.class);
			 AppWidgetManager appWidgetManager = AppWidgetManager
			 .getInstance(context);
			 final WifiManager wifiManager = (WifiManager) context
			 .getSystemService(Context.WIFI_SERVICE);
			 WifiInfo connectionInfo = wifiManager.getConnectionInfo();
			 decimalFormat = new DecimalFormat("##.##");

			 isPriorityActivated = SharedData
			 .get_Activate_Or_Deactivate(context);
			 isAutoBooster = SharedData
			 .get_AutoBooster_Or_Priority(context);

			 ConnectivityManager connManager = (ConnectivityManager) context
			 .getSystemService(Context.CONNECTIVITY_SERVICE);

			 NetworkInfo wifi_connectivity = connManager
			 .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			 NetworkInfo mobile_connectivity = connManager
			 .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			 TelephonyManager tel_manager = (TelephonyManager) context
			 .getSystemService(Context.TELEPHONY_SERVICE);

			 if ((connectionInfo == null)
					 || (connectionInfo.getSSID() == null)
					 || (connectionInfo.getSSID().equalsIgnoreCase(""))) {

				 if (isConnected(mobile_connectivity)) {
					 connectedWiFiSSID = tel_manager
								.getNetworkOperatorName();
					 totalData = 0;
					 lastWiFiSSID = SharedData
								.get_Connected_WiFi_SSID(context);

					 strPrivateIP = SharedData
							 .get_Mobile_Private_IP(context);
					 strPublicIP = SharedData
							 .get_Mobile_Public_IP(context);

				 } else {
					 connectedWiFiSSID = "---";
					 totalData = 0;
					 lastWiFiSSID = "---";

					 strPrivateIP = "---";
					 strPublicIP = "---";
				 }

			 } else {

				 if (wifi_connectivity.isConnected()) {
					 connectedWiFiSSID = SharedData
								.get_Connected_WiFi_SSID(context);

					 if (SharedData.get_WiFi_Data_Usage(context) < SharedData
								.get_Previous_WiFi_Data_Usage(context)) {
						 SharedData.set_Previous_WiFi_Data_Usage(context,
									SharedData.get_WiFi_Data_Usage(context));
						 SharedData.set_WiFi_Connection_Time(context,
									System.currentTimeMillis());
					 }

					 totalData = SharedData.get_WiFi_Data_Usage(context)
								- SharedData.get_Previous_WiFi_Data_Usage(context);

					 lastWiFiSSID = SharedData.get_Last_WiFi_SSID(context);

					 strPrivateIP = SharedData.get_Private_IP(context);
					 strPublicIP = SharedData.get_Public_IP(context);

				 } else if (isConnected(mobile_connectivity)) {
					 connectedWiFiSSID = tel_manager
								.getNetworkOperatorName();
					 totalData = 0;
					 lastWiFiSSID = SharedData
								.get_Connected_WiFi_SSID(context);

					 strPrivateIP = SharedData
							 .get_Mobile_Private_IP(context);
					 strPublicIP = SharedData
							 .get_Mobile_Public_IP(context);

				 }

			 }

			 // Like the launcher branch, this writes back the flag it read and does not toggle it.
			 if (!isPriorityActivated) {
				 SharedData.set_Activate_Or_Deactivate(context, false);
				 remoteViews.setTextViewText(
							R.id.txtViewForWidgetWiFiPriorityStatus,
							resources.getString(R.string.strDeactivated));
				 remoteViews
				 		.setImageViewResource(
								R.id.imgViewForWidgetWiFiPriorityStatus,
								R.drawable.widget_wifi_priority_deactivated);
			 } else {
				 SharedData.set_Activate_Or_Deactivate(context, true);
				 remoteViews.setTextViewText(
							R.id.txtViewForWidgetWiFiPriorityStatus,
							resources.getString(R.string.strActivated));
				 remoteViews.setImageViewResource(
							R.id.imgViewForWidgetWiFiPriorityStatus,
							R.drawable.widget_wifi_priority_activated);
			 }

			 if (isConnected(mobile_connectivity) && !isConnected(wifi_connectivity)) {
				 remoteViews.setTextViewText(
							R.id.txtViewForWidgetWiFiPriorityMode,
							resources.getString(R.string.strNoWiFiAround));
			 } else {
				 if (isAutoBooster) {
					 remoteViews
								.setTextViewText(
										R.id.txtViewForWidgetWiFiPriorityMode,
										resources
												.getString(R.string.strAutoBoosterMode));
				 } else {
					 remoteViews
								.setTextViewText(
										R.id.txtViewForWidgetWiFiPriorityMode,
										resources
												.getString(R.string.strLocationPriorityMode));
				 }
			 }

			 if (totalData < 1024) {
				 dataUsage = String.valueOf(totalData) + " KB";
			 } else {
				 float downData = (float) (totalData / 1024.0);
				 dataUsage = decimalFormat.format(downData) + " MB";
			 }

			 remoteViews.setTextViewText(
							R.id.txtViewForWidgetDataUsage, dataUsage);
			 remoteViews.setTextViewText(
							R.id.txtViewForWidgetWiFiSSID, connectedWiFiSSID);
			 remoteViews.setTextViewText(
							R.id.txtViewForWidgetLastWiFi, lastWiFiSSID);
			 remoteViews.setTextViewText(
							R.id.txtViewForWidgetPublicIP, strPublicIP);
			 remoteViews.setTextViewText(
							R.id.txtViewForWidgetPrivateIP, strPrivateIP);

			 // The download field gets the checking text on either network. Only the upload field
			 // and the icon follow the mobile or Wi-Fi choice, and the upload shows the stored
			 // value.
			 remoteViews
			 	.setTextViewText(
								R.id.txtViewForDownloadSpeed,
								resources
										.getString(R.string.strChecking));
			 if (isConnected(mobile_connectivity)) {
				 remoteViews
						.setInt(R.id.imgViewForWidgetWiFiIcon,
								"setBackgroundResource",
								R.drawable.widget_mobile_icon);
				 remoteViews.setTextViewText(
							R.id.txtViewForUploadSpeed,
							SharedData
									.get_Mobile_Data_Upload_Speed(context));
			 } else {
				 remoteViews
				 		.setInt(R.id.imgViewForWidgetWiFiIcon,
								"setBackgroundResource",
								R.drawable.wifi_widget);
				 remoteViews.setTextViewText(
							R.id.txtViewForUploadSpeed,
							SharedData.get_Upload_Speed(context));
			 }

			 // Pushed before the test starts, so the checking state appears at once rather than
			 // after the test ends.
			 appWidgetManager.updateAppWidget(thisWidget, remoteViews);

			 // A second click while a test runs neither starts another task nor resets the
			 // timeout, and widgetSpeed keeps pointing at the running task for CheckSpeedReceiver.
			 if (!WidgetSpeed.isRunning) {
				 widgetSpeed = new WidgetSpeed(context);
				 // The timeout alarm is set before the task runs, so a test that hangs is still
				 // cut off.
				 startCheckSpeedTimeOut(context);
				 widgetSpeed.execute("");
			 }

			 AppAnalytics.sendSingleLogEvent(context, "Widget Info", "Click",
						"Refresh Button");
		}
		
		// Runs after whichever branch was taken, and also for actions that match none of them.
		AppAnalytics.onDestroyApp(context);
	}
	
	/**
	 * Receives the timeout alarm set by startCheckSpeedTimeOut. It has to be a static nested class
	 * so the platform can create it from the PendingIntent without a Widget instance. It acts only
	 * while the task is still flagged as running.
	 */
	public static class CheckSpeedReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (WidgetSpeed.isRunning) {
				// cancel(true) stops the task through the static reference set in the check_speed
				// branch.
				widgetSpeed.cancel(true);
				Toast.makeText(
						context,
						context.getResources()
								.getString(R.string.strErrorConnecting),
						Toast.LENGTH_LONG).show();
				// Asks for an update of every widget field, so the checking text is replaced with
				// stored values after a failed test.
				Intent updateWidget = new Intent();
				updateWidget.setAction(LanguageDB.WIDGET_ALL_FIELD_UPDATE);
				context.sendBroadcast(updateWidget);

				// Cleared here so the next refresh click can start a new test even though the
				// cancelled task may not have reset the flag.
				WidgetSpeed.isRunning = false;
			}
		}

	}

	/**
	 * Schedules one CheckSpeedReceiver broadcast 15 seconds from now with RTC_WAKEUP, which fires
	 * even if the device is asleep.
	 */
	public void startCheckSpeedTimeOut(Context context) {
		AlarmManager alarmMgr;
		PendingIntent stopResult;

		alarmMgr = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		// broadcast intent
		Intent broadIntent = new Intent(context, CheckSpeedReceiver.class);

		// Request code 0 and an identical explicit intent give the same PendingIntent on each
		// call, so a new alarm replaces any earlier pending one instead of adding another.
		stopResult = PendingIntent.getBroadcast(context, 0, broadIntent, 0);

		// cancels the speed check if it is still running after 15 seconds
		alarmMgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
				+ 15000L, stopResult);

	}

	/**
	 * Stops widget service
	 */
	@Override
	public void onDisabled(Context context) {
		// Called when the last instance of this widget is removed, so the background service stops
		// only when no widget is left.
		super.onDisabled(context);
		Intent widget = new Intent(context.getApplicationContext(),
				WidgetService.class);
		context.stopService(widget);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);

	}

	@Override
	public void onEnabled(Context context) {
		// Called when the first instance is placed. Later instances don't reach this, so the
		// service is started only once per enabled period.
		super.onEnabled(context);
		Intent widget = new Intent(context.getApplicationContext(),
				WidgetService.class);
		context.startService(widget);

	}

	/**
	 * A null NetworkInfo counts as not connected, so callers need no null check of their own.
	 */
	private static boolean isConnected(NetworkInfo info) {
		return info != null && info.isConnected();
	}

	/**
	 * @return widget remote views
	 */
	public static RemoteViews getRemoteView(Context context) {
		// Every caller gets the same static RemoteViews once it exists, so a value set by one
		// update stays set in the next until it is overwritten. The layout is inflated only while
		// no views are cached.
		if (remoteViews == null) {
			// Inflated from widget_new with the app's own package name, which RemoteViews needs so
			// the host can find the layout resource.
			remoteViews = new RemoteViews(context.getPackageName(),
					R.layout.widget_new);
			return remoteViews;
		} else {
			return remoteViews;
		}
	}

}
