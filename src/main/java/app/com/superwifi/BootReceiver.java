/*
 * Handles each broadcast it receives by starting data-usage tracking, starting the AutoBooster
 * service, and re-applying saved firewall rules on a separate thread, so onReceive returns without
 * waiting for those rules.
 */
package app.com.superwifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mig.datafirewall.Api;

public class BootReceiver extends BroadcastReceiver 
{
	WiFiDataUsageReceiver	wiFiDataUsageReceiver;
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		wiFiDataUsageReceiver	= new WiFiDataUsageReceiver();
		if(wiFiDataUsageReceiver != null)
		{
			wiFiDataUsageReceiver.startDataUsageCalculation(context);
		}
		startService(context);
		
		// Re-apply the saved firewall rules off the main thread
		Thread getIPAddressThread = new Thread()
		{
			@Override 
			public void run() 
			{
				Api.applySavedIptablesRules(context, false);
			}
		};

		getIPAddressThread.start();
	}
	
	private void startService(Context context) 
	{
		Intent intent 	= new Intent(context, AutoBooster.class);
		// AutoBooster is started again on every broadcast this receiver gets.
		context.startService(intent);
	}
}
