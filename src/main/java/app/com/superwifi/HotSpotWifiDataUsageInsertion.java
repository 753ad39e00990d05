/*
 * Records per-day hotspot data usage in the database, using the device's cumulative traffic
 * counters. Each call to saveWifiDataUsage reads the total sent and received bytes. It then
 * inserts a baseline row on the first run ever or the first call on a new day, and otherwise
 * updates today's row. A row holds the counter values seen at the previous call as a baseline,
 * plus the usage accumulated so far. The difference since that baseline is added to usage only
 * while the hotspot is on, and a SharedPreferences flag separates the first run from later ones.
 */
package app.com.superwifi;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.TrafficStats;
import android.net.wifi.WifiManager;

import java.util.Calendar;
import java.util.List;

import mig.DbHandler.DbHandler;
import mig.DbHandler.WiFiDataUsageAttribute;
import mig.networkspy.WifiApManager;

public class HotSpotWifiDataUsageInsertion 
{
	Context context;
	
	private DbHandler sqLiteDB;
	private String PREVIOUS_CONNECTION_TYPE=null;
	/**
	 * Baseline counters loaded from today's row and then replaced by the current totals, so their
	 * values carry nothing between calls.
	 */
	private long previous_send=0,previous_received=0;	
	
	private Calendar calendar,cal;	
	private boolean isFirstTime;
	
	public static final String PREFERENCE_NAME="WIFI_DATA_USAGE";
	public static final String CONNECTION_TYPE="CONNECTION_TYPE";
	
	public static final String FIRST_TIME_HOTSPOTWIFIUSAGE="WIFI_HOTSPOT_APP_USAGE";
	
	private WifiManager wifiManager;
	public HotSpotWifiDataUsageInsertion(Context context,WifiManager wifiManager)
	{
		this.context=context;
		this.sqLiteDB=DbHandler.getInstanse(context);
		
		this.wifiManager=wifiManager;
	}
	public void saveWifiDataUsage() throws Exception
	{
		WifiApManager wifiApManager=new WifiApManager(context);
		  // These totals cover all interfaces since boot, so only their difference between two
		  // calls measures usage.
		  long send=TrafficStats.getTotalTxBytes();//All send bytes 
		  long received=TrafficStats.getTotalRxBytes();//All receive bytes

		//create new calendar 
		  calendar=Calendar.getInstance();
		  
		  SharedPreferences preference=context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		  // The flag defaults to true, so on a fresh install the first call takes the insert
		  // branch.
		  isFirstTime=preference.getBoolean(FIRST_TIME_HOTSPOTWIFIUSAGE, true);
		  
		  if(isFirstTime)
		  {
			  //Insert send and received bytes with day, month and year in table 	  
			  sqLiteDB.insertHotspotWifiDataUsage("",send,received,0,0,calendar.get(Calendar.DAY_OF_MONTH),
					  calendar.get(Calendar.MONTH),calendar.get(Calendar.YEAR),System.currentTimeMillis());
			  
			  // Clearing the flag sends every later call to the lookup path; commit writes it
			  // before returning.
			  SharedPreferences.Editor editor=preference.edit();
				editor.putBoolean(FIRST_TIME_HOTSPOTWIFIUSAGE, false);
				editor.commit();	  
		  }
		  else
		  {
			  
			  // Today's row is matched by day, zero-based Calendar month and year.
			  List<WiFiDataUsageAttribute> todayAppUsageList=sqLiteDB.getTodayHotspotWifiWiseDataUsage(calendar.get(Calendar.DAY_OF_MONTH),calendar
						.get(Calendar.MONTH), calendar.get(Calendar.YEAR));	 
					
			  if(todayAppUsageList!=null && todayAppUsageList.size()>0)
				{    	//Get previous app usage(send and received)

				previous_send=todayAppUsageList.get(0).previous_send;
				previous_received=todayAppUsageList.get(0).previous_received;

					//Reset the baseline when the system counters went backwards
					if(previous_send>send) previous_send=0;		
					if(previous_received>received) previous_received=0;	
					   							
							//Get received and send bytes of current date 
							long send_bytes=send-previous_send+todayAppUsageList.get(0).send_data;
							
							// Example: baseline 1000, stored send_data 500, current 1800 gives
							// 1800-1000+500=1300. After a reboot the current value is 300, the
							// baseline drops to 0, and the result is 300+500=800.
							long received_bytes=received-previous_received+todayAppUsageList.get(0).receive_data;
							
							  //Store current totals as the new baseline 
							  previous_send=send;
							  // The baseline moves forward even when the hotspot is off, so
							  // traffic in that interval is never counted later.
							  previous_received=received;
							  
							  if(wifiApManager.isWifiApEnabled())
							  {
								  sqLiteDB.updateSingleHotspotDataUsage(todayAppUsageList.get(0).id, previous_send, previous_received, send_bytes, received_bytes);
							  }
							  else
							  {
								  
								  // With the hotspot off, only the baseline changes and the stored
								  // usage is written back unchanged.
								  sqLiteDB.updateSingleHotspotDataUsage(todayAppUsageList.get(0).id, previous_send, previous_received, todayAppUsageList.get(0).send_data, todayAppUsageList.get(0).receive_data);
							  }
							 							  	
					} 					
					else
					{ 
						
						// A new day starts with current totals as its baseline and zero usage, so
						// traffic between the previous day's last call and this one is counted in
						// neither day.
						sqLiteDB.insertHotspotWifiDataUsage("",send,received,0,0,calendar.get(Calendar.DAY_OF_MONTH),calendar.get(Calendar.MONTH),calendar.get(Calendar.YEAR),System.currentTimeMillis());
				}					  
		  }
	}
}
