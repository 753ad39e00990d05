/*
 * Runs as a started Android service that, once a minute on a Timer thread, reads user settings
 * from SharedData and, when Wi-Fi is on, either moves to a stronger network, connects in priority
 * order or joins an open network, then broadcasts intents that refresh the widget and IP details.
 * onCreate builds the two WiFiList helpers over the four scan-result lists and registers the
 * screen and notification receivers. onStartCommand registers the IP receiver, starts the timers
 * and shows or removes the foreground notification. Settings are re-read only on every second
 * tick, so the network work runs about every two minutes. A second timer kills the process while
 * ScreenOnOffReciever reports the screen inactive, and START_STICKY lets the system recreate the
 * service.
 */
package app.com.superwifi;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.app.analytics.EventIDs;
import com.app.analytics.InAppListener;
import com.fenririx.Engine.ScreenOnOffReciever;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import mig.DbHandler.DbHandler;
import mig.slider.MainMenuNew;

public class AutoBooster extends Service
{
	private ArrayList<ScanResult> tempKnownWiFiList = new ArrayList<ScanResult>();
	private ArrayList<ScanResult> tempUnknownWiFiList = new ArrayList<ScanResult>();

	/**
	 * These two lists are handed to openWiFiList, and changeWiFiNetwork reads
	 * tempUnknownOpenWiFiList's size right after getOpenWiFiList to decide whether setOpenNetwork
	 * runs.
	 */
	private ArrayList<ScanResult> tempKnownOpenWiFiList = new ArrayList<ScanResult>();
	private ArrayList<ScanResult> tempUnknownOpenWiFiList = new ArrayList<ScanResult>();

	private WifiManager wifiManager;

	DbHandler sqLiteDB;

	Timer timer = null;
	private WifiInfo wifiInfo = null;

	/**
	 * Cooling-period tick count, advanced by 2 on each settings run because those runs come every
	 * second one-minute tick; a check fires when it is a multiple of coolingPeriod. With
	 * coolingPeriod 6 it goes 2, 4, 6 and fires on the third run; with 5 it goes 2, 4, 6, 8, 10
	 * and fires on the fifth.
	 */
	private int counter = 0;

	/**
	 * Static fields, reassigned on every onCreate, so they hold the lists of the most recently
	 * created service instance.
	 */
	public static WiFiList wifiList, openWiFiList;

	/**
	 * Copies of the user settings, refreshed from SharedData on every second timer tick inside
	 * changeWiFiNetwork.
	 */
	boolean isActivate, isAutoConnOpenNet, isCoolingPeriod, isCoolingPeriodOnOff;
	boolean isAutoBooster = true;
	private String connectedWiFiSSID, connectedStrength;

	private int coolingPeriod;

	/**
	 * Cleared after one WIDGET_ALL_FIELD_UPDATE is sent for a Wi-Fi connection, and set back to
	 * true whenever mobile data is found connected, so the next Wi-Fi pass sends that update once
	 * again.
	 */
	boolean isFirstTimeUpdateWidget = true;

	boolean isScreenOnChangeNetwork = true;
	boolean isScreenOffChangeNetwork = true;

	private WiFiScheduleReceiver_new wiFiScheduleReceiver_new;
	boolean isPromptVisible = true;

	/**
	 * Reset to false at the start of each settings run and set to true only when the in-app status
	 * callback reports false and the service switches networks by itself.
	 */
	public static boolean isConnectAutomatically = false;
	private Resources resources;
	private ActivityLogDataUsageReceiver activityLogDataUsageReceiver;
	/**
	 * Holds the process-kill task; recreated on each onStartCommand after the old one is
	 * cancelled, so repeated starts do not stack kill tasks.
	 */
	Timer restart_timer;
	ComponentName service;
	BroadcastReceiver mReceiver;

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	/**
	 * wifiManager and sqLiteDB are obtained first because both WiFiList constructors and the
	 * schedule receiver take them.
	 */
	public void onCreate()
	{
		super.onCreate();
		wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);

		sqLiteDB = DbHandler.getInstanse(getBaseContext());

		isAutoBooster = SharedData.get_AutoBooster_Or_Priority(getBaseContext());
		openWiFiList = new WiFiList(tempKnownOpenWiFiList, tempUnknownOpenWiFiList, wifiManager, getBaseContext(), sqLiteDB);
		wifiList = new WiFiList(tempKnownWiFiList, tempUnknownWiFiList, isAutoBooster, wifiManager, sqLiteDB, getBaseContext());
		wiFiScheduleReceiver_new = new WiFiScheduleReceiver_new(getBaseContext(), wifiManager);

		resources = getResources();

		// Starting at 0 means the first full settings run happens on the second tick, about a
		// minute after the timer starts.
		counterMain = 0;

		activityLogDataUsageReceiver = new ActivityLogDataUsageReceiver();
		if(activityLogDataUsageReceiver!=null)
		{
			activityLogDataUsageReceiver.startActivityLogDataUsage(this);
		}

		registerReciver();
		registerOnGoingNotificationBroadcastReceiver();
	}

	/**
	 * Each start cancels and replaces restart_timer, then schedules work and updates the
	 * notification; START_STICKY asks the system to recreate the service if its process is killed.
	 */
	public int onStartCommand(Intent intent, int flags, int startId)
	{

		// Auto Restart Timer
		if(restart_timer!=null)
		{
			restart_timer.cancel();
			restart_timer = null;
		}

		// A cancelled java.util.Timer rejects new tasks, so a fresh one is needed before
		// doInBackground schedules the kill task on it.
		restart_timer = new Timer();

		// Registered on every start rather than in onCreate; onDestroy unregisters it inside its
		// own try block.
		registerBroadcastReceiver();
		doInBackground();
		createNotification(getBaseContext());

		return START_STICKY;

	}

	public void onDestroy()
	{
		super.onDestroy();

		try
		{
			// unregisterReceiver throws if the receiver is not registered, so each call is guarded
			// on its own and one failure does not skip the others.
			if(onGoingNotification!=null)
				unregisterReceiver(onGoingNotification);
		}catch (Exception ex){}
		try
		{
			if(broadcastReceiver!=null)
				unregisterReceiver(broadcastReceiver);
		}catch (Exception ex){}
		try
		{
			if(mReceiver!=null)
				unregisterReceiver(mReceiver);
		}catch (Exception ex){}

		// Cancelling both timers stops the minute task and the kill task; nulling timer lets a
		// later doInBackground create a new one.
		if(timer!=null)
		{
			timer.cancel();
			timer = null;
		}
		if(restart_timer!=null)
		{
			restart_timer.cancel();
			restart_timer = null;
		}

	}

	/**
	 * Installs CustomException as the default handler for uncaught exceptions on all threads,
	 * giving it a hidden folder path under external storage and a name; any failure while setting
	 * it up is only printed.
	 */
	public void errorLog()
	{
		try
		{
			Thread.setDefaultUncaughtExceptionHandler(new CustomException(Environment.getExternalStorageDirectory().getPath() + "/.SuperWiFiExceptions/", "super_wifi_manager"));

		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Refreshes three settings, then schedules work on the two timers; everything scheduled here
	 * runs on Timer threads, not the main thread.
	 */
	private void doInBackground()
	{

		isActivate = SharedData.get_Activate_Or_Deactivate(getBaseContext());
		isAutoBooster = SharedData.get_AutoBooster_Or_Priority(getBaseContext());
		isAutoConnOpenNet = SharedData.get_AutoConnect_Open_Net_Or_Priority(getBaseContext());
		// The main timer is created only once per service life, so repeated onStartCommand calls
		// do not add more one-minute tasks; the first run is after 1 s, then every 60 s.
		if (timer == null)
		{
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					changeWiFiNetwork();
				}
			}, 1000L, 1000L * 60);

		}

		// On API levels above 12, the kill task first runs after 160 s and then every 30 minutes,
		// ending the process only while the screen is reported inactive.
		if(Build.VERSION.SDK_INT > 12)
			restart_timer.scheduleAtFixedRate( new TimerTask()
			{
				@Override
				public void run()
				{

					try
					{
						System.out.println("1989In Screen Active"+ScreenOnOffReciever.IS_SCREEN_ACTIVE);
						if(!ScreenOnOffReciever.IS_SCREEN_ACTIVE) {
							System.out.println("1989In Screen Active");
							// Ends this whole process, including the service; because
							// onStartCommand returns START_STICKY, the system may then recreate
							// the service.
							android.os.Process.killProcess(android.os.Process.myPid());
						}
					}catch (Exception ex){ex.printStackTrace();}

				}
			}, 1000* 160, 1000*30* 60);

	}


	int counterMain = 0;

	/**
	 * Called once a minute on the Timer thread; the schedule receiver is notified on every tick
	 * when scheduled data is on, while all other work runs only on even ticks.
	 */
	private void changeWiFiNetwork()
	{
		{
			if(SharedData.get_isSheduledData(getBaseContext()))
			{
				if(wiFiScheduleReceiver_new!=null)
				wiFiScheduleReceiver_new.onReceiveNotif();
			}

			counterMain++;
			System.out.println("1234567 is counterMain Value Visible = "+counterMain);
			// Ticks at 1 s, 61 s, 121 s give counterMain 1, 2, 1 after resets, so the body runs on
			// the second tick and counterMain is set back to 0.
			if(counterMain%2==0)
			{
				isActivate = SharedData.get_Activate_Or_Deactivate(getBaseContext());
				isAutoBooster = SharedData.get_AutoBooster_Or_Priority(getBaseContext());
				wifiList.setAutoBooster(isAutoBooster);
				isAutoConnOpenNet = SharedData.get_AutoConnect_Open_Net_Or_Priority(getBaseContext());
				isCoolingPeriod = SharedData.get_Cooling_Period(getBaseContext());
				coolingPeriod = SharedData.get_Cooling_Period_Time(getBaseContext());
				isCoolingPeriodOnOff = SharedData.get_Cooling_Period_On_Off(getBaseContext());
				System.out.println("1234567 is counterMain Value Visible inside = "+counterMain);
				counterMain = 0;
				isConnectAutomatically = false;
				// All switching and reporting in this branch is skipped while
				// MainMenuNew.isForeground is true.
				if (wifiManager.isWifiEnabled() && !MainMenuNew.isForeground)
				{

					if (isActivate)
					{
						// The scan lists are refreshed first so the booster and priority choices
						// below work on current results.
						wifiList.getWifiList();

						if (isAutoBooster)
						{

							// The callback decides the mode: true only looks for a stronger
							// network and may show a prompt, while false switches directly through
							// setAutoStrongNetwork and reads the result 11 s later.
							EventIDs.getInAppStatus_service(getBaseContext(), "Auto0486", new InAppListener()
							{

								@Override
								public void finish(boolean finish)
								{
									System.out.println("1989Finish = "+finish);
									if (finish)
									{
										ScanResult scanResult = null;
										if(isCoolingPeriod)
										{
											// Check for a stronger network only at the end of each cooling period,
											// or on every run while the cooling on/off option is enabled
											counter += 2;

											// At the end of a cooling period the counter restarts
											// from 0 and a full check runs with its second
											// argument true; between periods a check runs only if
											// the on/off option is enabled.
											if(counter%coolingPeriod == 0)
											{
												counter = 0;
												scanResult = wifiList.getAutoStrongNetworkCheck(isCoolingPeriod, true);
											}
											else if(isCoolingPeriodOnOff)
											{
												scanResult = wifiList.getAutoStrongNetworkCheck(isCoolingPeriod, false);
											}
										}
										else
										{
											scanResult = wifiList.getAutoStrongNetworkCheck(isCoolingPeriod, false);
										}
										System.out.println("1989On Scan Result called"+scanResult);
										if (scanResult != null)
										{
											checkForAutoBoosterPrompt(scanResult);
										}
									}
									else
									{
										isConnectAutomatically = true;
										if(isCoolingPeriod)
										{
											counter += 2;

											if(counter%coolingPeriod == 0)
											{
												// counter is a multiple of coolingPeriod here, so
												// the modulo sets it to 0, the same as the reset in
												// the prompt branch.
												counter %= coolingPeriod;
												wifiList.setAutoStrongNetwork(isCoolingPeriod, true, true);
											}
											else if(isCoolingPeriodOnOff)
											{
												wifiList.setAutoStrongNetwork(isCoolingPeriod, false, true);
											}
										}
										else
										{
											wifiList.setAutoStrongNetwork(isCoolingPeriod, false, true);
										}

										// This wifiInfo is also what broadcastReceiver later
										// passes to UpdateIpAddressInfo.
										wifiInfo = wifiManager.getConnectionInfo();

										// The one-shot timer posts message 1 after 11000 ms, so
										// setAutoBoosterValues reads the connection state 11 s
										// after the switch request.
										new Timer().schedule(new TimerTask()
										{
											@Override
											public void run()
											{
												handler.sendEmptyMessage(1);
											}
										}, 11000);
									}
								}
							});

						} else
						{
							// Priority mode has no on/off option: with cooling on,
							// setPriorityNetwork runs only when counter reaches a multiple of
							// coolingPeriod.
							if(isCoolingPeriod)
							{
								counter += 2;

								if(counter%coolingPeriod == 0)
								{
									counter %= coolingPeriod;
									wifiList.setPriorityNetwork();
								}
							}
							else
							{
								wifiList.setPriorityNetwork();
							}

							wifiInfo = wifiManager.getConnectionInfo();
							connectedWiFiSSID = SharedData.get_Connected_WiFi_SSID(getBaseContext());
							connectedStrength = SharedData.get_Connected_WiFi_Strength(getBaseContext());

							ConnectivityManager con_manager;
							con_manager = (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
							NetworkInfo wifi_connectivity = con_manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
							NetworkInfo mobile_connectivity = con_manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

							// A non-empty SSID is taken to mean Wi-Fi is associated; the stored
							// and current SSIDs are compared after filterSSID on both.
							if (wifiInfo != null && (wifiInfo.getSSID() != null && !wifiInfo.getSSID().equalsIgnoreCase("")))
							{
								if (WiFiList.filterSSID(connectedWiFiSSID).equalsIgnoreCase(WiFiList.filterSSID(wifiInfo.getSSID())))
								{
									if(wifi_connectivity.isConnected())
									{
										Intent intent = new Intent();
										intent.setAction("IP_ADDRESS_UPDATE");
										getBaseContext().sendBroadcast(intent);
									}
								}
								else
								{
									if(SharedData.get_Is_Widget_IPAddress_blank(getBaseContext()))
									{
										SharedData.set_Is_Widget_IPAddress_blank(getBaseContext(), false);
										Intent intent = new Intent();
										intent.setAction(LanguageDB.WIDGET_ALL_FIELD_UPDATE);
										getBaseContext().sendBroadcast(intent);
									}

									if(isFirstTimeUpdateWidget)
									{
										Intent intent = new Intent();
										intent.setAction(LanguageDB.WIDGET_ALL_FIELD_UPDATE);
										getBaseContext().sendBroadcast(intent);

										isFirstTimeUpdateWidget = false;
									}
								}
							}
							else
							{
								// With no Wi-Fi SSID, connected mobile data gets an IP refresh and
								// re-arms the first-update flag; otherwise the connection time is
								// set to now and the no-connection widget update is sent.
								if(mobile_connectivity != null && mobile_connectivity.isConnected())
								{
									Intent intent = new Intent();
									intent.setAction("IP_ADDRESS_UPDATE");
									getBaseContext().sendBroadcast(intent);
									isFirstTimeUpdateWidget = true;
								}
								else
								{
									SharedData.set_WiFi_Connection_Time(getBaseContext(), System.currentTimeMillis());
									Intent intent = new Intent();
									intent.setAction(LanguageDB.WIDGET_ALL_FIELD_UPDATE_WHEN_NO_CONNECTION);
									getBaseContext().sendBroadcast(intent);
								}
							}
						}
					}
					else
					{
						// When the service is deactivated it switches nothing and only reports the
						// current connection to the widget.
						wifiInfo = wifiManager.getConnectionInfo();
						connectedWiFiSSID = SharedData.get_Connected_WiFi_SSID(getBaseContext());
						connectedStrength = SharedData.get_Connected_WiFi_Strength(getBaseContext());

						ConnectivityManager con_manager;
						con_manager = (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
						NetworkInfo wifi_connectivity = con_manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
						NetworkInfo mobile_connectivity = con_manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

						if (wifiInfo == null || (wifiInfo.getSSID() == null || wifiInfo.getSSID().equalsIgnoreCase("")))
						{
							if(mobile_connectivity != null && mobile_connectivity.isConnected())
							{
								Intent intent = new Intent();
								intent.setAction("IP_ADDRESS_UPDATE");
								getBaseContext().sendBroadcast(intent);
								isFirstTimeUpdateWidget = true;
							}
							else
							{
								SharedData.set_WiFi_Connection_Time(getBaseContext(), System.currentTimeMillis());
								Intent intent = new Intent();
								intent.setAction(LanguageDB.WIDGET_ALL_FIELD_UPDATE_WHEN_NO_CONNECTION);
								getBaseContext().sendBroadcast(intent);
							}
						}
						else
						{
							if (!WiFiList.filterSSID(connectedWiFiSSID).equalsIgnoreCase(WiFiList.filterSSID(wifiInfo.getSSID())))
							{
								if(wifi_connectivity.isConnected())
								{
									Intent intent = new Intent();
									intent.setAction("IP_ADDRESS_UPDATE");
									getBaseContext().sendBroadcast(intent);
								}
							}
							else
							{
								if(SharedData.get_Is_Widget_IPAddress_blank(getBaseContext()))
								{
									SharedData.set_Is_Widget_IPAddress_blank(getBaseContext(), false);
									Intent intent = new Intent();
									intent.setAction(LanguageDB.WIDGET_ALL_FIELD_UPDATE);
									getBaseContext().sendBroadcast(intent);
								}

								if(isFirstTimeUpdateWidget)
								{
									Intent intent = new Intent();
									intent.setAction(LanguageDB.WIDGET_ALL_FIELD_UPDATE);
									getBaseContext().sendBroadcast(intent);

									isFirstTimeUpdateWidget = false;
								}
							}
						}
					}
				}
				else if(!wifiManager.isWifiEnabled())
				{
					// Wi-Fi is off, so only mobile data or no connection can be reported;
					// getNetworkInfo returns null for a network type the device lacks, which is
					// why the NullPointerException is caught.
					ConnectivityManager con_manager;
					con_manager = (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo mobile_connectivity = con_manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
					try {
						if(mobile_connectivity.isConnected())
						{
							Intent intent = new Intent();
							intent.setAction("IP_ADDRESS_UPDATE");
							getBaseContext().sendBroadcast(intent);
							isFirstTimeUpdateWidget = true;
						}
						else
						{
							SharedData.set_WiFi_Connection_Time(getBaseContext(), System.currentTimeMillis());
							Intent intent = new Intent();
							intent.setAction(LanguageDB.WIDGET_ALL_FIELD_UPDATE_WHEN_NO_CONNECTION);
							getBaseContext().sendBroadcast(intent);
						}
					}catch (NullPointerException ex){
						ex.printStackTrace();
					}
				}

				// The open-network pass runs after the booster or priority pass in the same tick
				// and is skipped while MainMenuNew.isOpenNetScreen is true.
				if (isAutoConnOpenNet && wifiManager.isWifiEnabled() && !MainMenuNew.isOpenNetScreen)
				{
					openWiFiList.getOpenWiFiList();
					if (tempUnknownOpenWiFiList.size() > 0)
					{
						openWiFiList.setOpenNetwork();
					}

					wifiInfo = wifiManager.getConnectionInfo();
					ConnectivityManager con_manager;
					con_manager = (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo wifi_connectivity = con_manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
					NetworkInfo mobile_connectivity = con_manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

					// When unknown open networks were found and Wi-Fi has an SSID, activation is
					// turned off and saved, so later ticks skip the booster and priority branch
					// until it is enabled again.
					if (isAutoConnOpenNet && tempUnknownOpenWiFiList.size() > 0 && (wifiInfo != null && (wifiInfo.getSSID() != null && !wifiInfo.getSSID().equalsIgnoreCase(""))))
					{
						isActivate = false;
						SharedData.set_Activate_Or_Deactivate(getBaseContext(), isActivate);
						connectedWiFiSSID = SharedData.get_Connected_WiFi_SSID(getBaseContext());
						connectedStrength = SharedData.get_Connected_WiFi_Strength(getBaseContext());


						Intent intent = new Intent();
						intent.setAction(LanguageDB.WIDGET_ALL_FIELD_UPDATE);
						getBaseContext().sendBroadcast(intent);

						if (!WiFiList.filterSSID(connectedWiFiSSID).equalsIgnoreCase(WiFiList.filterSSID(wifiInfo.getSSID())))
						{
							if(wifi_connectivity.isConnected())
							{
								Intent intent2 = new Intent();
								intent2.setAction("IP_ADDRESS_UPDATE");
								getBaseContext().sendBroadcast(intent2);
							}
						}
						else
						{
							if(SharedData.get_Is_Widget_IPAddress_blank(getBaseContext()))
							{
								SharedData.set_Is_Widget_IPAddress_blank(getBaseContext(), false);
								Intent intent2 = new Intent();
								intent2.setAction(LanguageDB.WIDGET_ALL_FIELD_UPDATE);
								getBaseContext().sendBroadcast(intent2);
							}

							if(isFirstTimeUpdateWidget)
							{
								Intent intent2 = new Intent();
								intent2.setAction(LanguageDB.WIDGET_ALL_FIELD_UPDATE);
								getBaseContext().sendBroadcast(intent2);

								isFirstTimeUpdateWidget = false;
							}
						}
					}
					else
					{
						if(mobile_connectivity != null && mobile_connectivity.isConnected())
						{
							Intent intent = new Intent();
							intent.setAction("IP_ADDRESS_UPDATE");
							getBaseContext().sendBroadcast(intent);
							isFirstTimeUpdateWidget = true;
						}
						else
						{
							SharedData.set_WiFi_Connection_Time(getBaseContext(), System.currentTimeMillis());
							Intent intent = new Intent();
							intent.setAction(LanguageDB.WIDGET_ALL_FIELD_UPDATE_WHEN_NO_CONNECTION);
							getBaseContext().sendBroadcast(intent);
						}
					}
				}
			}
		}
	}

	/**
	 * Returns -1 unless the phone type is GSM and a cell location is available; any exception also
	 * leaves -1.
	 */
	protected int getCellId()
	{
		int cellId = -1;
		TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);

		try {
			if(tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM)
			{
				GsmCellLocation gcl = (GsmCellLocation) tm.getCellLocation();
				if(gcl!=null)
					cellId = gcl.getCid();
			}
		}catch (Exception ex){}

		return cellId;
	}

	/**
	 * A Handler built with no arguments binds to the looper of the thread creating it, here the
	 * service's main thread, so every message runs setAutoBoosterValues there whatever its what
	 * value.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			setAutoBoosterValues();
		}
	};

	/**
	 * Launches AutoBoosterPrompt only when Wi-Fi is connected to a network other than the proposed
	 * one and the background-prompt, auto-boosted-prompt and connected-via-booster flags are set
	 * while the app is in the background; otherwise it only updates the widget.
	 */
	public void checkForAutoBoosterPrompt(ScanResult scanResult)
	{
		wifiInfo = wifiManager.getConnectionInfo();
		ConnectivityManager con_manager;
		con_manager = (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		con_manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile_connectivity = con_manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		connectedWiFiSSID = SharedData.get_Connected_WiFi_SSID(getBaseContext());

		if(wifiInfo==null || wifiInfo.getSSID()==null || wifiInfo.getSSID().equalsIgnoreCase(""))
		{

			if(mobile_connectivity != null && mobile_connectivity.isConnected())
			{

				Intent intent = new Intent();
				intent.setAction("IP_ADDRESS_UPDATE");
				getBaseContext().sendBroadcast(intent);
				isFirstTimeUpdateWidget = true;
			}
			else
			{

				SharedData.set_WiFi_Connection_Time(getBaseContext(), System.currentTimeMillis());
				Intent intent = new Intent();
				intent.setAction(LanguageDB.WIDGET_ALL_FIELD_UPDATE_WHEN_NO_CONNECTION);
				getBaseContext().sendBroadcast(intent);
			}
		}
		else
		{
			// WifiManager reports UTF-8 SSIDs wrapped in double quotes, so this branch runs only
			// for SSIDs in that form.
			if(wifiInfo.getSSID().startsWith("\"")&& !wifiInfo.getSSID().equalsIgnoreCase("0x"))
			{
				System.out.println("1989On Wifi not null");


				if (!WiFiList.filterSSID(scanResult.SSID).equalsIgnoreCase(WiFiList.filterSSID(wifiInfo.getSSID().toString())))
				{
					System.out.println("1989On Wifi not equal to current");
					System.out.println("1989On Wifi connected"+ SharedData.get_Background_Prompts(getBaseContext())+
							"  prompt enable = "+SharedData.get_Auto_Boosted_Background_Prompt(getBaseContext())+"  connect with auto booster = "+
							SharedData.get_Is_WiFi_Connected_Via_Auto_Booster(getBaseContext())+"  App in bg = "+isApplicationInBackground(getBaseContext()));
					if(SharedData.get_Background_Prompts(getBaseContext()))
					{
						if(SharedData.get_Auto_Boosted_Background_Prompt(getBaseContext()))
						{
							if(SharedData.get_Is_WiFi_Connected_Via_Auto_Booster(getBaseContext()))
							{
								if(isApplicationInBackground(getBaseContext()))
								{
									// Clearing this flag before the launch means one booster
									// connection can raise at most one prompt.
									SharedData.set_Is_WiFi_Connected_Via_Auto_Booster(getBaseContext(), false);

									Intent onBackAutoBoosterOption = new Intent(getBaseContext(), AutoBoosterPrompt.class);
									// The prompt receives both network names and both strengths,
									// the new one derived from scanResult.level through
									// getSignalStrength and the old one looked up by the stored
									// SSID.
									onBackAutoBoosterOption.putExtra("cur_strength", WiFiList.getSignalStrength(scanResult.level) + "");
									onBackAutoBoosterOption.putExtra("pre_strength", wifiList.getLastStrength(connectedWiFiSSID));
									onBackAutoBoosterOption.putExtra("cur_wifi", scanResult.SSID + "");
									onBackAutoBoosterOption.putExtra("pre_wifi", wifiInfo.getSSID().toString());

									// FLAG_ACTIVITY_NEW_TASK is required to start an activity from
									// a service context; the other flags keep the prompt out of
									// recents and allow it a separate task.
									onBackAutoBoosterOption.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
											| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
											| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
									startActivity(onBackAutoBoosterOption);
								}
							}
						}
					}
				}
				else
				{
					if(SharedData.get_Is_Widget_IPAddress_blank(getBaseContext()))
					{
						SharedData.set_Is_Widget_IPAddress_blank(getBaseContext(), false);
						Intent intent = new Intent();
						intent.setAction(LanguageDB.WIDGET_ALL_FIELD_UPDATE);
						getBaseContext().sendBroadcast(intent);
					}

					if(isFirstTimeUpdateWidget)
					{
						Intent intent = new Intent();
						intent.setAction(LanguageDB.WIDGET_ALL_FIELD_UPDATE);
						getBaseContext().sendBroadcast(intent);

						isFirstTimeUpdateWidget = false;
					}
				}
			}
		}
	}

	/**
	 * Run from the handler 11 s after a direct switch; it reports like the other passes, except
	 * that an SSID differing from the stored one sends nothing.
	 */
	public void setAutoBoosterValues()
	{
		wifiInfo = wifiManager.getConnectionInfo();
		connectedWiFiSSID = SharedData.get_Connected_WiFi_SSID(getBaseContext());
		ConnectivityManager con_manager;
		con_manager = (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi_connectivity = con_manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile_connectivity = con_manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		if(wifiInfo==null || wifiInfo.getSSID()==null || wifiInfo.getSSID().equalsIgnoreCase(""))
		{
			if(mobile_connectivity != null && mobile_connectivity.isConnected())
			{
				Intent intent = new Intent();
				intent.setAction("IP_ADDRESS_UPDATE");
				getBaseContext().sendBroadcast(intent);
				isFirstTimeUpdateWidget = true;
			}
			else
			{
				SharedData.set_WiFi_Connection_Time(getBaseContext(), System.currentTimeMillis());
				Intent intent = new Intent();
				intent.setAction(LanguageDB.WIDGET_ALL_FIELD_UPDATE_WHEN_NO_CONNECTION);
				getBaseContext().sendBroadcast(intent);
			}
		}
		else
		{
			if(!WiFiList.filterSSID(connectedWiFiSSID).equalsIgnoreCase(WiFiList.filterSSID(wifiInfo.getSSID())))
			{
				if(wifi_connectivity.isConnected())
				{
				}
			}
			else
			{
				if(SharedData.get_Is_Widget_IPAddress_blank(getBaseContext()))
				{
					SharedData.set_Is_Widget_IPAddress_blank(getBaseContext(), false);
					Intent intent = new Intent();
					intent.setAction(LanguageDB.WIDGET_ALL_FIELD_UPDATE);
					getBaseContext().sendBroadcast(intent);
				}

				if(isFirstTimeUpdateWidget)
				{
					Intent intent = new Intent();
					intent.setAction(LanguageDB.WIDGET_ALL_FIELD_UPDATE);
					getBaseContext().sendBroadcast(intent);

					isFirstTimeUpdateWidget = false;
				}
			}
		}
	}

	//******************************************************************************************
// Description:
// It is responsible to show notification for " Ready to Boost" on lower status bar
//******************************************************************************************
	public void createNotification(Context context)
	{
		// Request code 125 matches the notification id given to startForeground;
		// stopForeground(true) leaves foreground state and removes that notification.
		if(SharedData.get_Is_On_Going_Notification_Show(getBaseContext()))
		{
			Intent myIntent = new Intent(this, MainActivity.class);
			myIntent.setAction(Intent.ACTION_MAIN);
			myIntent.addCategory(Intent.CATEGORY_LAUNCHER);

			PendingIntent pendingIntent =
					PendingIntent.getActivity(
							context, 125, myIntent, 0);

			NotificationCompat.Builder mBuilder =
					new NotificationCompat.Builder(context)
							.setSmallIcon(R.drawable.widget_wifi_icon)
							.setContentTitle(getResources().getString(R.string.app_name))
							.setContentText(getResources().getString(R.string.strReadyToBoost))
							.setContentIntent(pendingIntent).setAutoCancel(false);

			Notification notification = mBuilder.build();
			// FLAG_NO_CLEAR keeps the notification from being removed by the user's clear-all
			// action.
			notification.flags |= Notification.FLAG_NO_CLEAR;
			startForeground(125, notification);
		}
		else
		{
			stopForeground(true);
		}
	}

	/**
	 * Rebuilds or removes the foreground notification whenever an ON_GOING_NOTIFICATION broadcast
	 * arrives, following the current setting.
	 */
	BroadcastReceiver onGoingNotification = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equalsIgnoreCase("ON_GOING_NOTIFICATION"))
			{

				createNotification(getBaseContext());
			}
		}
	};

	//******************************************************************************************
//	   Description: It is responsible to set on Going notification broadcast receiver to watch if user changes any thing from settings it should update in notification if it is running
//	******************************************************************************************
	private void registerOnGoingNotificationBroadcastReceiver()
	{
		IntentFilter intentFilter = new IntentFilter("ON_GOING_NOTIFICATION");
		getBaseContext().registerReceiver(onGoingNotification, intentFilter);
	}

	private void registerBroadcastReceiver()
	{
		IntentFilter intentFilter = new IntentFilter("IP_ADDRESS_UPDATE");
		getBaseContext().registerReceiver(broadcastReceiver, intentFilter);
	}

	/**
	 * Sends UPDATE_WIFI_DETAILS for every intent it gets, then fetches the IP address using the
	 * wifiInfo field as last set by a network pass, which is null before the first one.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Intent intent1 = new Intent();
			intent1.setAction("UPDATE_WIFI_DETAILS");
			getBaseContext().sendBroadcast(intent1);
			if (intent.getAction().equalsIgnoreCase("IP_ADDRESS_UPDATE")) {
				new UpdateIpAddressInfo(getBaseContext(), wifiInfo).getIpAddress();
			}
		}
	};

	//******************************************************************************************
// Description:
// Registers the receiver that tracks screen on/off, user present and boot events
//******************************************************************************************
	public void registerReciver()
	{
		try
		{
			IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_BOOT_COMPLETED);
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			filter.addAction(Intent.ACTION_USER_PRESENT);
			mReceiver = new ScreenOnOffReciever();
			registerReceiver(mReceiver, filter);
		}catch (Exception ex)
		{ex.printStackTrace();}
	}

	/**
	 * Checks only the top running task: returns true when its top activity belongs to another
	 * package, and false when it belongs to this app or the task list is empty.
	 */
	public static boolean isApplicationInBackground(final Context context)
	{
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
		if (!taskList.isEmpty())
		{
			ComponentName topActivity = taskList.get(0).topActivity;
			if(!topActivity.getPackageName().equals(context.getPackageName()))
			{
				return true;
			}
		}
		return false;
	}


}
