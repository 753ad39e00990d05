/*
 * Tests in the background whether Wi-Fi gives internet access, and turns Wi-Fi off when the test
 * fails. Unless the priority setting is activated, the constructor turns Wi-Fi on and onPreExecute
 * marks a check as running. doInBackground then waits ten seconds before setConnectionTimeOut sets
 * isTurnOffWiFi from the connection state and one HTTP GET. onPostExecute disables Wi-Fi if that
 * flag is set and always clears the running mark.
 */
package app.com.superwifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class CheckWiFiConnection extends AsyncTask<String, String, String>
{
	/** Page fetched to test that Wi-Fi gives internet access; a run may point it elsewhere. */
	public static String CONNECTION_CHECK_URL = "http://www.google.com/";

	private Context context;
	private WifiManager wifiManager;
	/**
	 * Read once in the constructor; when true, no step of the check runs and Wi-Fi is left as it
	 * is.
	 */
	private boolean isPriorityActivated;
	/**
	 * Starts false and is set only by setConnectionTimeOut.
	 */
	private boolean isTurnOffWiFi;
	
	public CheckWiFiConnection(Context context)
	{
		this.context		= context;
		wifiManager			= (WifiManager)context.getSystemService(Context.WIFI_SERVICE );
		isPriorityActivated	= SharedData.get_Activate_Or_Deactivate(context);
		if(!isPriorityActivated)
		{
			if(!wifiManager.isWifiEnabled())
			{
				wifiManager.setWifiEnabled(true);
			}
		}
	}
	
	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
		if(!isPriorityActivated)
		{
			if(wifiManager.isWifiEnabled() || wifiManager.getWifiState()==WifiManager.WIFI_STATE_ENABLING)
			{
				// Marked only when Wi-Fi is on or enabling; onPostExecute clears the mark in every
				// case.
				SharedData.set_Is_Checking_Connection(context, true);
			}
		}
	}
	
	@Override
	protected String doInBackground(String... params) 
	{
		if(!isPriorityActivated)
		{
			if(wifiManager.isWifiEnabled() || wifiManager.getWifiState()==WifiManager.WIFI_STATE_ENABLING)
			{
				try 
				{
					// Gives a freshly enabled Wi-Fi ten seconds to connect before it is judged; an
					// interrupt only cuts the wait short.
					Thread.sleep(10000L);
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}
				setConnectionTimeOut();
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) 
	{
		super.onPostExecute(result);
		if(isTurnOffWiFi)
		{
			wifiManager.setWifiEnabled(false);
		}
		SharedData.set_Is_Checking_Connection(context, false);
	}
	
	/**
	 * No SSID or no active connection sets the flag, and an active network other than Wi-Fi clears
	 * it. On Wi-Fi, any exception from the GET sets the flag, while a response leaves it
	 * unchanged.
	 */
	private void setConnectionTimeOut()
	{
		ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo		= connMgr.getActiveNetworkInfo();
		WifiManager wifiManager 	= (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo			= wifiManager.getConnectionInfo();
		
		if(wifiInfo != null && wifiInfo.getSSID() != null && !wifiInfo.getSSID().equalsIgnoreCase(""))
		{
			if(networkInfo != null && networkInfo.isConnected())
			{
				if(networkInfo != null && networkInfo.isConnected() && networkInfo.getType()==ConnectivityManager.TYPE_WIFI )
				{
		            HttpClient httpclient 	= new DefaultHttpClient();
					try 
					{
						// Connect and read timeouts are both 10 s, so a page that stalls throws
						// and counts as a failure.
						HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 10000);
						HttpConnectionParams.setSoTimeout(httpclient.getParams(), 10000);
						HttpGet httpget 		= new HttpGet(CONNECTION_CHECK_URL);
						HttpResponse response	= httpclient.execute(httpget);
						HttpEntity entity 		= response.getEntity();
						// The body is consumed and discarded; all that matters is whether the
						// request completes.
						entity.getContentLength();
						entity.consumeContent();
	                } 
					catch (Exception e) 
					{
						isTurnOffWiFi	= true;
						e.printStackTrace();
					}
					finally
					{
						// Runs whether the request succeeded or failed.
						httpclient.getConnectionManager().shutdown();
					}
				}
				else
				{
					isTurnOffWiFi	= false;
				}
			}
			else
			{
				isTurnOffWiFi	= true; 
			}
		}
		else
		{
			isTurnOffWiFi	= true;
		}
	}
}
