/*
 * Keeps the home-screen widget up to date while the service runs, by listening for two app
 * broadcasts and rebuilding the widget's views on each one. onStartCommand sets up the widget
 * manager, number format and resources, then registers both receivers, so a start command must
 * come before any broadcast is handled. On the full-update action, the first receiver checks WiFi
 * and mobile connectivity, reads stored values from SharedData, and pushes either a WiFi view or a
 * mobile view. On the no-connection action, the second receiver fills every field with
 * placeholders. Both receivers write into the same instance fields before using them.
 */
package app.com.superwifi;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;

import java.text.DecimalFormat;

public class WidgetService extends Service
{
	/**
	 * Scratch values for the current broadcast; each receiver path assigns them again before it
	 * shows them, so no value depends on an earlier broadcast.
	 */
	private String connectedWiFiSSID, lastWiFiSSID, strPrivateIP, strPublicIP, downloadSpeed, uploadSpeed, dataUsage;
	/**
	 * Set in onStartCommand and null until then; "##.##" prints at most two fraction digits, and
	 * the integer digits are never cut.
	 */
	private DecimalFormat decimalFormat;
	private AppWidgetManager appWidgetManager;

	/**
	 * Read again from SharedData on every broadcast, so a changed setting shows on the next update
	 * without restarting the service.
	 */
	private boolean isPriorityActivated, isAutoBooster;

	private Resources resources;

	/**
	 * Difference between the stored WiFi usage counter and its stored baseline; the mobile paths
	 * set it to 0.
	 */
	private long totalData;

	@Override
	public IBinder onBind(Intent intent)
	{
		// Returning null means clients cannot bind; the service runs only through start commands.
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		
		
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// These three fields are set before the receivers are registered, so a broadcast can never
		// reach a receiver while they are still null.
		appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
		decimalFormat = new DecimalFormat("##.##");
		resources = getResources();
		registerUpdateWidgetBroadcastReceiver();
		registerAllWidgetFieldBlankBroadcastReceiver();
		// START_STICKY asks the system to recreate the service after it is killed. The intent is
		// not read here, so a null redelivery intent is harmless.
		return START_STICKY;
	}
	
	/**
	 * Three cases lead to an update. A non-empty SSID with WiFi connected gives the WiFi view. A
	 * non-empty SSID with WiFi down but mobile connected gives the mobile view. A null or empty
	 * SSID with mobile connected also gives the mobile view. In any other case the widget keeps
	 * its last content.
	 */
	BroadcastReceiver updateWidget = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			System.out.println("1989onReceive Called");
			if (intent.getAction().equalsIgnoreCase(LanguageDB.WIDGET_ALL_FIELD_UPDATE))
			{
				WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifi.getConnectionInfo();
				System.out.println("1989onReceive Called inside");
				ConnectivityManager connManager = (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo wifi_connectivity = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				NetworkInfo mobile_connectivity = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				// A non-empty SSID alone does not choose the WiFi view; the connectivity check
				// below decides between WiFi and mobile.
				if (wifiInfo != null && wifiInfo.getSSID() != null && !wifiInfo.getSSID().equalsIgnoreCase(""))
				{
					if (wifi_connectivity.isConnected())
					{
						// The ComponentName names the provider class, so updateAppWidget below
						// replaces the views of every placed instance of this widget.
						RemoteViews remoteViews = Widget.getRemoteView(context);
						ComponentName watchWidget = new ComponentName(getApplicationContext(), Widget.class);
						isPriorityActivated = SharedData.get_Activate_Or_Deactivate(getBaseContext());
						isAutoBooster = SharedData.get_AutoBooster_Or_Priority(getBaseContext());
						// Usage counter fell below the stored baseline: restart counting from now
						if (SharedData.get_WiFi_Data_Usage(context) < SharedData.get_Previous_WiFi_Data_Usage(context))
						{
							SharedData.set_Previous_WiFi_Data_Usage(context, SharedData.get_WiFi_Data_Usage(context));
							SharedData.set_WiFi_Connection_Time(context, System.currentTimeMillis());
						}

						// Example: a stored usage of 5120 and a baseline of 3072 give 2048, which
						// is shown as "2 MB". Right after the reset above, both values are equal
						// and the result is 0.
						totalData = (SharedData.get_WiFi_Data_Usage(context) - SharedData.get_Previous_WiFi_Data_Usage(context));

						connectedWiFiSSID = SharedData.get_Connected_WiFi_SSID(getBaseContext());
						lastWiFiSSID = SharedData.get_Last_WiFi_SSID(getBaseContext());
						strPrivateIP = SharedData.get_Private_IP(getBaseContext());
						strPublicIP = SharedData.get_Public_IP(getBaseContext());
						downloadSpeed = SharedData.get_Download_Speed(getBaseContext());
						uploadSpeed = SharedData.get_Upload_Speed(getBaseContext());

						// The text and the image are set as a pair, so the widget never shows the
						// activated text next to the deactivated icon.
						if (isPriorityActivated)
						{
							remoteViews.setTextViewText(R.id.txtViewForWidgetWiFiPriorityStatus, resources.getString(R.string.strActivated));
							remoteViews.setImageViewResource(R.id.imgViewForWidgetWiFiPriorityStatus, R.drawable.widget_wifi_priority_activated);
						}
						else
						{
							remoteViews.setTextViewText(R.id.txtViewForWidgetWiFiPriorityStatus, resources.getString(R.string.strDeactivated));
							remoteViews.setImageViewResource(R.id.imgViewForWidgetWiFiPriorityStatus, R.drawable.widget_wifi_priority_deactivated);
						}
						// WiFi is connected in this branch, so the mode shows the stored mode
						// even when mobile is also reported connected.
						if (!wifi_connectivity.isConnected())
							remoteViews.setTextViewText(R.id.txtViewForWidgetWiFiPriorityMode, resources.getString(R.string.strNoWiFiAround));

						else if (isAutoBooster)
							remoteViews.setTextViewText(R.id.txtViewForWidgetWiFiPriorityMode, resources.getString(R.string.strAutoBoosterMode));

						else
							remoteViews.setTextViewText(R.id.txtViewForWidgetWiFiPriorityMode, resources.getString(R.string.strLocationPriorityMode));

						// Values below 1024 are shown as whole KB, for example 1023 becomes "1023
						// KB". Larger values are divided by 1024 and formatted, for example 1100
						// becomes 1.074… and is shown as "1.07 MB".
						if (totalData < 1024)
							dataUsage = totalData + " KB";
						else
						{
							float downData = (float) (totalData / 1024.0);
							dataUsage = decimalFormat.format(downData) + " MB";
						}
						// setInt calls the view's setBackgroundResource method by name; the WiFi
						// and mobile paths swap only this icon.
						remoteViews.setInt(R.id.imgViewForWidgetWiFiIcon, "setBackgroundResource", R.drawable.wifi_widget);
						remoteViews.setTextViewText(R.id.txtViewForWidgetDataUsage, dataUsage);
						remoteViews.setTextViewText(R.id.txtViewForWidgetWiFiSSID, connectedWiFiSSID);
						remoteViews.setTextViewText(R.id.txtViewForWidgetLastWiFi, lastWiFiSSID);
						remoteViews.setTextViewText(R.id.txtViewForWidgetPublicIP, strPublicIP);
						remoteViews.setTextViewText(R.id.txtViewForWidgetPrivateIP, strPrivateIP);
						remoteViews.setTextViewText(R.id.txtViewForDownloadSpeed, downloadSpeed);
						remoteViews.setTextViewText(R.id.txtViewForUploadSpeed, uploadSpeed);

						// The update takes effect only here; the setters above just record changes
						// in the RemoteViews.
						appWidgetManager.updateAppWidget(watchWidget, remoteViews);
					}
					else if (mobile_connectivity != null && mobile_connectivity.isConnected())
					{
						// Reached when an SSID is still reported but WiFi is not connected; it
						// shows mobile data instead.
						RemoteViews remoteViews = Widget.getRemoteView(context);
						ComponentName watchWidget = new ComponentName(getApplicationContext(), Widget.class);
						TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
						isPriorityActivated = SharedData.get_Activate_Or_Deactivate(getBaseContext());
						isAutoBooster = SharedData.get_AutoBooster_Or_Priority(getBaseContext());
						// No usage is tracked for mobile, so the data field below always shows "0
						// KB".
						totalData = 0;
						// The carrier name goes into the SSID slot. The last-WiFi slot shows the
						// stored connected SSID, which still holds the WiFi network used most
						// recently.
						connectedWiFiSSID = tm.getNetworkOperatorName();
						lastWiFiSSID = SharedData.get_Connected_WiFi_SSID(context);
						// The mobile IP and speed values are stored apart from the WiFi ones, so
						// the WiFi values are not shown on mobile.
						strPrivateIP = SharedData.get_Mobile_Private_IP(getBaseContext());
						strPublicIP = SharedData.get_Mobile_Public_IP(getBaseContext());
						downloadSpeed = SharedData.get_Mobile_Data_Download_Speed(getBaseContext());
						uploadSpeed = SharedData.get_Mobile_Data_Upload_Speed(getBaseContext());

						if (isPriorityActivated)
						{
							remoteViews.setTextViewText(R.id.txtViewForWidgetWiFiPriorityStatus, resources.getString(R.string.strActivated));
							remoteViews.setImageViewResource(R.id.imgViewForWidgetWiFiPriorityStatus, R.drawable.widget_wifi_priority_activated);
						}
						else
						{
							remoteViews.setTextViewText(R.id.txtViewForWidgetWiFiPriorityStatus, resources.getString(R.string.strDeactivated));
							remoteViews.setImageViewResource(R.id.imgViewForWidgetWiFiPriorityStatus, R.drawable.widget_wifi_priority_deactivated);
						}
						if (mobile_connectivity.isConnected())
							remoteViews.setTextViewText(R.id.txtViewForWidgetWiFiPriorityMode, resources.getString(R.string.strNoWiFiAround));

						else if (isAutoBooster)
							remoteViews.setTextViewText(R.id.txtViewForWidgetWiFiPriorityMode, resources.getString(R.string.strAutoBoosterMode));

						else
							remoteViews.setTextViewText(R.id.txtViewForWidgetWiFiPriorityMode, resources.getString(R.string.strLocationPriorityMode));

						if (totalData < 1024)
							dataUsage = totalData + " KB";
						else
						{
							float downData = (float) (totalData / 1024.0);
							dataUsage = decimalFormat.format(downData) + " MB";
						}
						// The mobile icon replaces the WiFi icon in the same view. The
						// no-connection receiver sets the WiFi icon back.
						remoteViews.setInt(R.id.imgViewForWidgetWiFiIcon, "setBackgroundResource", R.drawable.widget_mobile_icon);
						remoteViews.setTextViewText(R.id.txtViewForWidgetDataUsage, dataUsage);
						remoteViews.setTextViewText(R.id.txtViewForWidgetWiFiSSID, connectedWiFiSSID);
						remoteViews.setTextViewText(R.id.txtViewForWidgetLastWiFi, lastWiFiSSID);
						remoteViews.setTextViewText(R.id.txtViewForWidgetPublicIP, strPublicIP);
						remoteViews.setTextViewText(R.id.txtViewForWidgetPrivateIP, strPrivateIP);
						remoteViews.setTextViewText(R.id.txtViewForDownloadSpeed, downloadSpeed);
						remoteViews.setTextViewText(R.id.txtViewForUploadSpeed, uploadSpeed);

						appWidgetManager.updateAppWidget(watchWidget, remoteViews);
					}
				}
				else
				{
					// An empty or missing SSID with no mobile connection leads to no update here;
					// the no-connection broadcast is what clears the fields.
					if (mobile_connectivity != null && mobile_connectivity.isConnected())
					{
						RemoteViews remoteViews = Widget.getRemoteView(context);
						ComponentName watchWidget = new ComponentName(getApplicationContext(), Widget.class);
						TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
						isPriorityActivated = SharedData.get_Activate_Or_Deactivate(getBaseContext());
						isAutoBooster = SharedData.get_AutoBooster_Or_Priority(getBaseContext());
						totalData = 0;
						// The operator name comes from TelephonyManager, which is fetched from the
						// receiver's context rather than the service.
						connectedWiFiSSID = tm.getNetworkOperatorName();
						lastWiFiSSID = SharedData.get_Connected_WiFi_SSID(context);
						strPrivateIP = SharedData.get_Mobile_Private_IP(getBaseContext());
						strPublicIP = SharedData.get_Mobile_Public_IP(getBaseContext());
						downloadSpeed = SharedData.get_Mobile_Data_Download_Speed(getBaseContext());
						uploadSpeed = SharedData.get_Mobile_Data_Upload_Speed(getBaseContext());

						if (isPriorityActivated)
						{
							remoteViews.setTextViewText(R.id.txtViewForWidgetWiFiPriorityStatus, resources.getString(R.string.strActivated));
							remoteViews.setImageViewResource(R.id.imgViewForWidgetWiFiPriorityStatus, R.drawable.widget_wifi_priority_activated);
						}
						else
						{
							remoteViews.setTextViewText(R.id.txtViewForWidgetWiFiPriorityStatus, resources.getString(R.string.strDeactivated));
							remoteViews.setImageViewResource(R.id.imgViewForWidgetWiFiPriorityStatus, R.drawable.widget_wifi_priority_deactivated);
						}
						if (mobile_connectivity.isConnected())
							remoteViews.setTextViewText(R.id.txtViewForWidgetWiFiPriorityMode, resources.getString(R.string.strNoWiFiAround));

						else if (SharedData.get_AutoBooster_Or_Priority(context))
							remoteViews.setTextViewText(R.id.txtViewForWidgetWiFiPriorityMode, resources.getString(R.string.strAutoBoosterMode));

						else
							remoteViews.setTextViewText(R.id.txtViewForWidgetWiFiPriorityMode, resources.getString(R.string.strLocationPriorityMode));

						if (totalData < 1024)
							dataUsage = totalData + " KB";
						else
						{
							float downData = (float) (totalData / 1024.0);
							dataUsage = decimalFormat.format(downData) + " MB";
						}
						remoteViews.setInt(R.id.imgViewForWidgetWiFiIcon, "setBackgroundResource", R.drawable.widget_mobile_icon);
						remoteViews.setTextViewText(R.id.txtViewForWidgetDataUsage, dataUsage);
						remoteViews.setTextViewText(R.id.txtViewForWidgetWiFiSSID, connectedWiFiSSID);
						remoteViews.setTextViewText(R.id.txtViewForWidgetLastWiFi, lastWiFiSSID);
						remoteViews.setTextViewText(R.id.txtViewForWidgetPublicIP, strPublicIP);
						remoteViews.setTextViewText(R.id.txtViewForWidgetPrivateIP, strPrivateIP);
						remoteViews.setTextViewText(R.id.txtViewForDownloadSpeed, downloadSpeed);
						remoteViews.setTextViewText(R.id.txtViewForUploadSpeed, uploadSpeed);

						// Same push as in the WiFi path; each path builds its views from a fresh
						// Widget.getRemoteView call.
						appWidgetManager.updateAppWidget(watchWidget, remoteViews);
					}
				}
			}
		}
	};

	/**
	 * Shows the priority status and mode but blanks out every network-dependent field, whatever
	 * the current connectivity.
	 */
	BroadcastReceiver updateAllWidgetFieldBlank = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equalsIgnoreCase(LanguageDB.WIDGET_ALL_FIELD_UPDATE_WHEN_NO_CONNECTION))
			{
				RemoteViews remoteViews = Widget.getRemoteView(context);
				ComponentName watchWidget = new ComponentName(getApplicationContext(), Widget.class);
				isPriorityActivated = SharedData.get_Activate_Or_Deactivate(getBaseContext());
				isAutoBooster = SharedData.get_AutoBooster_Or_Priority(getBaseContext());
				if (isPriorityActivated)
				{
					remoteViews.setTextViewText(R.id.txtViewForWidgetWiFiPriorityStatus, resources.getString(R.string.strActivated));
					remoteViews.setImageViewResource(R.id.imgViewForWidgetWiFiPriorityStatus, R.drawable.widget_wifi_priority_activated);
				}
				else
				{
					remoteViews.setTextViewText(R.id.txtViewForWidgetWiFiPriorityStatus, resources.getString(R.string.strDeactivated));
					remoteViews.setImageViewResource(R.id.imgViewForWidgetWiFiPriorityStatus, R.drawable.widget_wifi_priority_deactivated);
				}
				// Unlike the update receiver, the mode text here depends only on the stored
				// setting and does not check connectivity.
				if (isAutoBooster)
					remoteViews.setTextViewText(R.id.txtViewForWidgetWiFiPriorityMode, resources.getString(R.string.strAutoBoosterMode));

				else
					remoteViews.setTextViewText(R.id.txtViewForWidgetWiFiPriorityMode, resources.getString(R.string.strLocationPriorityMode));

				// "---" marks a missing value, while the speeds below use "0.0" so that they keep
				// a numeric look.
				connectedWiFiSSID = "---";
				lastWiFiSSID = "---";
				strPrivateIP = "---";
				strPublicIP = "---";
				dataUsage = "---";
				downloadSpeed = "0.0";
				uploadSpeed = "0.0";
				// Records in SharedData that the widget's IP fields now hold placeholders, for any
				// code that reads this flag.
				SharedData.set_Is_Widget_IPAddress_blank(context, true);
				
				// The WiFi icon is restored, so a mobile icon from an earlier update does not
				// remain.
				remoteViews.setInt(R.id.imgViewForWidgetWiFiIcon, "setBackgroundResource", R.drawable.wifi_widget);
				remoteViews.setTextViewText(R.id.txtViewForWidgetDataUsage, dataUsage);
				remoteViews.setTextViewText(R.id.txtViewForWidgetWiFiSSID, connectedWiFiSSID);
				remoteViews.setTextViewText(R.id.txtViewForWidgetLastWiFi, lastWiFiSSID);
				remoteViews.setTextViewText(R.id.txtViewForWidgetPublicIP, strPublicIP);
				remoteViews.setTextViewText(R.id.txtViewForWidgetPrivateIP, strPrivateIP);
				remoteViews.setTextViewText(R.id.txtViewForDownloadSpeed, downloadSpeed);
				remoteViews.setTextViewText(R.id.txtViewForUploadSpeed, uploadSpeed);
				
				// Every placed widget instance gets the blanked views.
				appWidgetManager.updateAppWidget(watchWidget, remoteViews);
			}

		}
	};

	
	/**
	 * Each receiver has a filter with only its own action, so each receiver gets only the
	 * broadcast it checks for.
	 */
	private void registerUpdateWidgetBroadcastReceiver()
	{
		IntentFilter intentFilter = new IntentFilter(LanguageDB.WIDGET_ALL_FIELD_UPDATE);
		// The receiver is registered on the base context and stays active until onDestroy
		// unregisters it.
		getBaseContext().registerReceiver(updateWidget, intentFilter);
	}

	private void registerAllWidgetFieldBlankBroadcastReceiver()
	{
		IntentFilter intentFilter = new IntentFilter(LanguageDB.WIDGET_ALL_FIELD_UPDATE_WHEN_NO_CONNECTION);
		getBaseContext().registerReceiver(updateAllWidgetFieldBlank, intentFilter);
	}

	@Override
	public void onDestroy()
	{
		// Both receivers are unregistered on destroy, so broadcasts stop reaching a service that
		// is no longer running.
		super.onDestroy();
		if (updateWidget != null)
			unregisterReceiver(updateWidget);
		if (updateAllWidgetFieldBlank != null)
			unregisterReceiver(updateAllWidgetFieldBlank);
	}
}
