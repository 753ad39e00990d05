/*
 * Turns Wi-Fi off once its connection has gone unused for a set time, then turns it back on at
 * intervals to try to reconnect. startPowerSaver schedules a broadcast every 20 seconds, and each
 * one runs onReceive. onReceive reloads the settings, calls setConnectionTimeOut to decide from
 * the connection state and an HTTP probe whether Wi-Fi is idle, and advances second counters kept
 * in the "POWER_SAVER" preferences. COUNTER_VALUE counts idle time while Wi-Fi is on and the retry
 * interval while it is off, AUTO_CONN_DURATION_COUNTER_VALUE limits the retry window, and a
 * SharedData flag records that this code turned Wi-Fi off.
 */
package app.com.superwifi;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;

import mig.DbHandler.DbHandler;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

/**
 * Counting state that must last between ticks is read from SharedPreferences and written back; the
 * fields only carry values through one onReceive call and into setConnectionTimeOut.
 */
public class PowerSaverReceiver extends BroadcastReceiver
{
	/** Address probed to see whether the Wi-Fi connection is in use; a run can point it elsewhere. */
	public static String PROBE_URL = "http://www.google.com/";

	/*################# INSTANCE VARIABLES ###################*/
	
	Context context;
	/**
	 * Holds the "POWER_SAVER" preferences, which store the tick counters and the three user
	 * settings.
	 */
	private SharedPreferences sharedPreferences;
	private WifiManager wifiManager;
	private DbHandler sqlHandler;
	/**
	 * Set by setConnectionTimeOut and read right after it; true means Wi-Fi has no usable
	 * connection.
	 */
	private boolean isTurnOffWiFi;
	/**
	 * Seconds counted in steps of 20, copied to and from COUNTER_VALUE.
	 */
	private int counter = 0;
	/**
	 * Idle minutes allowed before Wi-Fi is turned off; the default is 15.
	 */
	private int connTimeOutValue;
	/**
	 * Minutes between reconnect attempts while Wi-Fi is off; the default is 3.
	 */
	private int autoConnectIntervalValue;
	private int autoConnectDurationValue;
	/**
	 * Length of the retry window in seconds, derived from autoConnectDurationValue.
	 */
	private int totalDuration;
	/**
	 * Seconds spent inside the retry window, copied to and from AUTO_CONN_DURATION_COUNTER_VALUE.
	 */
	private int autoConnectDurationCounter = 0;
	
	/**
	 * These switches are reloaded from SharedData on every broadcast, so a setting change takes
	 * effect on the next tick.
	 */
	private boolean isPowerSaverEnable;
	private boolean isManageNotifications;
	private boolean isPowerSaver;
	private boolean isAutoConnect;
	private	boolean isSchedulerList;
	private boolean isHonourSchedulerTiming;
	private boolean isPostConnect;
	/*#################### ON RECEIVE METHOD ########################*/
	
	public void onReceive(final Context context, Intent intent)
	{
		// Stored because setConnectionTimeOut reads the context field rather than taking a
		// parameter.
		this.context = context;
		
		wifiManager =(WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		sqlHandler = DbHandler.getInstanse(context);
		
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// A partial wake lock keeps the CPU running through the probe and the ten-second waits
		// below; it is released at the end of onReceive.
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TAG");
		wl.acquire();
		// From KitKat on, each tick sets the next one exactly (see startPowerSaver).
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setExact(AlarmManager.RTC_WAKEUP,
					System.currentTimeMillis() + 20000,
					PendingIntent.getBroadcast(context, 0, new Intent(context, PowerSaverReceiver.class), 0));
		
		/*### Initializing Instance Variables ###*/
		
		isPowerSaverEnable = SharedData.get_Enable_Power_Saver(context);
		isManageNotifications = SharedData.get_Manage_Notifications(context);
		isPowerSaver = SharedData.get_Power_Saver_Notifications(context);
		isAutoConnect = SharedData.get_Auto_Connect(context);
		isSchedulerList = SharedData.get_Is_Schedule_List(context);
		isHonourSchedulerTiming = SharedData.get_Honour_Scheduler_Timing(context);
		isPostConnect = SharedData.get_Post_Connect(context);
		
		/*### Getting Data from Shared Preferences  ###*/
		
		sharedPreferences = context.getSharedPreferences("POWER_SAVER", Context.MODE_PRIVATE);
		connTimeOutValue = sharedPreferences.getInt("CONNECTION_TIME_OUT_VALUE", 15);
		autoConnectIntervalValue = sharedPreferences.getInt("AUTO_CONNECT_INTERVAL_VALUE", 3);
		autoConnectDurationValue = sharedPreferences.getInt("AUTO_CONNECT_DURATION_VALUE",30);
		
		// If Wi-Fi is on but the power saver is off, neither branch runs and the stored counters
		// stay as they are.
		if(wifiManager.isWifiEnabled() && isPowerSaverEnable)
		{
			/*******************************************************************
			 **************** SETTING THE CONNECTION TIME OUT VALUE ************
			 *******************************************************************
			 */
			
			setConnectionTimeOut();
			// Idle ticks accumulate only while there is no usable connection; a good probe takes
			// the else branch, which restarts the count.
			if(isTurnOffWiFi)
			{
				// The alarm fires every 20 seconds, so the counter is kept in seconds
				counter = sharedPreferences.getInt("COUNTER_VALUE",0);
				counter = counter+20;
				
				// With the default of 15 minutes the limit is 900 seconds, so Wi-Fi is turned off
				// on the 45th idle tick in a row.
				if(counter >= connTimeOutValue*60)
				{
					wifiManager.setWifiEnabled(false);
					SharedData.set_Is_WiFi_Disabled_Via_Power_Saver(context,true);
					// Restarting the duration counter gives every power-saver shutdown a fresh
					// reconnect window.
					autoConnectDurationCounter = 0;
					
					/*########################## Putting autoConnectDurationCounter value into Shared Preferences  ###############*/
					
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putInt("AUTO_CONN_DURATION_COUNTER_VALUE", autoConnectDurationCounter);
					editor.commit();
					
					// No notice is shown if Wi-Fi is already coming back on.
					if(isManageNotifications && isPowerSaver && AutoBooster.isApplicationInBackground(context) && !wifiManager.isWifiEnabled() && wifiManager.getWifiState()!=WifiManager.WIFI_STATE_ENABLING)
					{
						CustomNotification customNotification=new CustomNotification(context);
						customNotification.createCustomNotification(2,"Battery Saver",LanguageDB.strPowerSaverNotification,System.currentTimeMillis());
					}
					
					//SHOW BACKGROUND ACTIVITY
					if(SharedData.get_Background_Prompts(context) && SharedData.get_Power_Saver_Background_Prompt(context) && AutoBooster.isApplicationInBackground(context))
					{
						// The log entry is written only when the prompt is shown.
						sqlHandler.insertLogDatail("", "Power Saver", "", "", "", "", "", "", "", "", "","OFF","",System.currentTimeMillis());
						
						Intent act=new Intent(context, BackgroundPrompt.class);
						act.putExtra("background_prompt_title", "power_saver");
						act.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
						context.startActivity(act);
					}
					
					// Resetting here means the reconnect interval starts counting from zero once
					// Wi-Fi is off.
					counter = 0;
				}
				
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putInt("COUNTER_VALUE",counter);
				editor.commit();
			}
			else
			{
				// Any tick with a working connection clears the idle count.
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putInt("COUNTER_VALUE",0);
				editor.commit();
			}
		}
		else if(!wifiManager.isWifiEnabled() && isPowerSaverEnable && isAutoConnect 	&& SharedData.get_Is_WiFi_Disabled_Via_Power_Saver(context) && !(isHonourSchedulerTiming && isSchedulerList))
		{
			int auto_conn_duration_counter = sharedPreferences.getInt("AUTO_CONN_DURATION_COUNTER_VALUE",0);
			
			if(autoConnectDurationValue == 30)
			{
				// A setting of 30 means 30 minutes, 1800 seconds; any other value v is hours, v*3600,
				// so 2 gives 7200 seconds.
				totalDuration = autoConnectDurationValue*60;
			}
			else
			{
				totalDuration = autoConnectDurationValue*60*60;
			}
			
			// The bound is inclusive, so with a 30-minute window the stored values 0, 20, … 1800
			// pass, which is 91 ticks, and the tick that reads 1820 moves on to the post-connect
			// branch.
			if(auto_conn_duration_counter <= totalDuration)	
			{
				autoConnectDurationCounter = sharedPreferences.getInt("AUTO_CONN_DURATION_COUNTER_VALUE",0);
				autoConnectDurationCounter = autoConnectDurationCounter+20;
				
				counter = sharedPreferences.getInt("COUNTER_VALUE",0);
				counter = counter+20;
				
				// With the default interval of 3 minutes, 180 seconds, a reconnect is tried every
				// 9th tick.
				if(counter >= autoConnectIntervalValue*60)
				{
					wifiManager.setWifiEnabled(true);
					counter = 0;
					try
					{
						// Waits ten seconds so Wi-Fi can come up and associate before
						// setConnectionTimeOut checks it.
						Thread.sleep(10000);
						setConnectionTimeOut();
						if(isTurnOffWiFi)
						{
							// No usable connection, so Wi-Fi goes off again; the
							// disabled-via-power-saver flag stays set, and the next interval
							// retries.
							wifiManager.setWifiEnabled(false);
						}
						else
						{
							WifiInfo wifiInfo = wifiManager.getConnectionInfo();
								
							if(wifiInfo !=null && wifiInfo.getSSID() != null && !(wifiInfo.getSSID().equalsIgnoreCase("")))
							{
								ConnectivityManager connectivityManager =(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
								NetworkInfo mWifi=connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
					            
								if(mWifi.isConnected())
					            {
									// Clearing the flag ends the reconnect branch; from the next
									// tick, Wi-Fi being on sends control to the idle-check branch.
									SharedData.set_Is_WiFi_Disabled_Via_Power_Saver(context,false);
									if(isManageNotifications && isPowerSaver && AutoBooster.isApplicationInBackground(context))
									{
										CustomNotification customNotification = new CustomNotification(context);
										customNotification.createCustomNotification( 3,"Auto Connect",LanguageDB.strAutoConnectNotification+" "+wifiInfo.getSSID(),System.currentTimeMillis());
									}
									
									//SHOW BACKGROUND ACTIVITY
									if(SharedData.get_Background_Prompts(context) && SharedData.get_Power_Saver_Background_Prompt(context) && AutoBooster.isApplicationInBackground(context))
									{
										sqlHandler.insertLogDatail(wifiInfo.getSSID(), "Auto Connect", "", "", "", "", "", "", "", "", "","","",System.currentTimeMillis());
										// The connected SSID is saved only together with the
										// background prompt.
										SharedData.set_Auto_Connected_WiFi_SSID(context, wifiInfo.getSSID());
										
										Intent act=new Intent(context, BackgroundPrompt.class);
										act.putExtra("background_prompt_title", "auto_connect");
										act.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
										context.startActivity(act);
									}
					            }
							}
						}
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
				
				// Both counters are saved on every tick in the window, including ticks without an
				// attempt.
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putInt("COUNTER_VALUE", counter);
				editor.putInt("AUTO_CONN_DURATION_COUNTER_VALUE", autoConnectDurationCounter);
				editor.commit();
			}
			else if(auto_conn_duration_counter > totalDuration && isPostConnect)
			{
			
				counter = sharedPreferences.getInt("COUNTER_VALUE",0);
				counter = counter+20;
				
				// The 15-minute retry interval is fixed here and does not use
				// autoConnectIntervalValue.
				if(counter >= (15*60))
				{
					wifiManager.setWifiEnabled(true);
					counter = 0;
					try
					{
						Thread.sleep(10000);
						setConnectionTimeOut();
						if(isTurnOffWiFi)
						{
							wifiManager.setWifiEnabled(false);
						}
						else
						{
							WifiInfo wifiInfo = wifiManager.getConnectionInfo();
							if(wifiInfo !=null && wifiInfo.getSSID() != null && !(wifiInfo.getSSID().equalsIgnoreCase("")))
							{
								ConnectivityManager connectivityManager =(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	                	        NetworkInfo mWifi=connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	                	        
	                	        if(mWifi.isConnected())
	                	        {
	                	        	SharedData.set_Is_WiFi_Disabled_Via_Power_Saver(context,false);
	                	        	if(isManageNotifications && isPowerSaver && AutoBooster.isApplicationInBackground(context))
	                	        	{
	                	        		CustomNotification customNotification = new CustomNotification(context);
	                	        		customNotification.createCustomNotification( 3,"Auto Connect",LanguageDB.strAutoConnectNotification+" "+wifiInfo.getSSID(),System.currentTimeMillis());
	                	        	}
	                	        	if(SharedData.get_Background_Prompts(context) && SharedData.get_Power_Saver_Background_Prompt(context) && AutoBooster.isApplicationInBackground(context))
	                	        	{
	                	        		sqlHandler.insertLogDatail(wifiInfo.getSSID(), "Auto Connect", "", "", "", "", "", "", "", "", "","","",System.currentTimeMillis());
	    									SharedData.set_Auto_Connected_WiFi_SSID(context, wifiInfo.getSSID());
	    									
	    									Intent act = new Intent(context, BackgroundPrompt.class);
	    									act.putExtra("background_prompt_title", "auto_connect");
	    									act.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
	    									context.startActivity(act);
	                	        	}
	                	        }
							}
						}
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}					
				}
				// The duration counter is not saved here, so it stays above totalDuration and this
				// branch keeps being chosen.
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putInt("COUNTER_VALUE", counter);
				editor.commit();
			}
		}
		// Releases the wake lock taken at the start once all the waits and probes have finished.
		wl.release();
	}
	
	/**
	 * Every 20 seconds this re-sends the broadcast that onReceive handles; each tick adds 20 to
	 * the stored counters. RTC_WAKEUP wakes the device for it, and the first tick fires at once.
	 * From KitKat on, repeating alarms are inexact and batched, and from Lollipop MR1 they repeat
	 * at most once a minute, so the counters would run slow; there only the first tick is set
	 * here and each tick sets the next.
	 */
	public void startPowerSaver(Context context)
	{  
		AlarmManager am=( AlarmManager )context.getSystemService(Context.ALARM_SERVICE);
		Intent intentAlarm = new Intent(context, PowerSaverReceiver.class);
	    // Request code 0 and no extra flags make repeated calls match the same PendingIntent, so
	    // the new alarm replaces the existing one instead of adding another one.
	    PendingIntent pi= PendingIntent.getBroadcast(context, 0, intentAlarm, 0);
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
	        am.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), pi);
	    else
	        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() , 20000, pi);
	}
	
	/**
	 * Sets isTurnOffWiFi to true when there is no SSID or no connected active network, and to
	 * false when the active connected network is not Wi-Fi. For an active Wi-Fi connection it runs
	 * the HTTP probe, which can only set the field to true; a successful probe leaves the field
	 * unchanged.
	 */
	public void setConnectionTimeOut()
	{
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		
	    WifiInfo wifiInfo =wifiManager.getConnectionInfo();
	    
		 if(wifiInfo == null || wifiInfo.getSSID() == null || wifiInfo.getSSID().equalsIgnoreCase("")  || networkInfo == null || !networkInfo.isConnected())
		 {
			 isTurnOffWiFi = true;
		 }
		 else
		 {
			 if(networkInfo != null && networkInfo.isConnected() && networkInfo.getType() ==ConnectivityManager.TYPE_WIFI)
			 {
				 // Probe the internet over the Wi-Fi connection off the main thread, and wait for it;
				 // a failure, or no answer within the timeouts, marks Wi-Fi for turning off
				 Thread probe = new Thread(new Runnable() { public void run() {
				 HttpClient httpclient = new DefaultHttpClient();
				 try
				 {
					 // These settings limit the connect step and each socket read to 10 seconds,
					 // so a silent network fails the probe instead of hanging.
					 HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 10000);
					 HttpConnectionParams.setSoTimeout(httpclient.getParams(), 10000);
					 HttpGet httpget = new HttpGet(PROBE_URL);
					 HttpResponse response = httpclient.execute(httpget);
					 HttpEntity entity = response.getEntity();
					 entity.getContentLength();
					 // Reads the body to the end so the connection is released before the
					 // connection manager is shut down.
					 entity.consumeContent();
				 }
				 catch(Exception ex)
				 {
					 isTurnOffWiFi = true;
					 ex.printStackTrace();
				 }
				 finally
				 {
					 // Shuts down in finally, so the client's connections are freed whether the
					 // probe succeeds or fails.
					 httpclient.getConnectionManager().shutdown();
				 }
				 }});
				 probe.start();
				 // join blocks the caller until the probe finishes, and it also makes the probe
				 // thread's write to isTurnOffWiFi visible here.
				 try { probe.join(); } catch (InterruptedException e) { e.printStackTrace(); }
			 }
			 else
			 {
				 // A connected active network that is not Wi-Fi counts as in use, so Wi-Fi is not
				 // turned off.
				 isTurnOffWiFi = false;
			 }
		 }
	}
	
}
