/*
 * Finds the device's public and private IP addresses on a background thread and stores them for
 * whichever connection, Wi-Fi or mobile, is active. getIpAddress starts an UpdateIPAddress task.
 * Its doInBackground asks the services in PUBLIC_IP_URLS for the public address in turn, then
 * reads the private address, leaving both in strPublicIP and strPrivateIP. onPostExecute reads
 * them on the main thread, saves them through the SharedData Wi-Fi or mobile setters, and sends
 * two broadcasts so listeners reread them.
 */
package app.com.superwifi;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.os.AsyncTask;
import android.text.format.Formatter;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class UpdateIpAddressInfo
{

	/**
	 * Public-IP lookup services, tried in this order until one answers with a plain address. A run
	 * may point them at another server.
	 */
	public static String[] PUBLIC_IP_URLS = { "http://www.trackip.net/ip", "http://checkip.amazonaws.com",
			"http://ipecho.net/plain", "http://icanhazip.com/", "http://curlmyip.com/" };

	private Context context;
	/**
	 * Supplies the private address when Wi-Fi is connected, so that address is only as current as
	 * the WifiInfo passed in.
	 */
	private WifiInfo wifiInfo;

	/**
	 * Written by doInBackground and read by onPostExecute. AsyncTask runs onPostExecute only after
	 * doInBackground returns.
	 */
	String strPublicIP, strPrivateIP;

	public UpdateIpAddressInfo(Context context, WifiInfo wifiInfo)
	{
		System.out.println("123456 UpdateIpAddressInfo called");
		this.context = context;
		this.wifiInfo = wifiInfo;
	}

	public void getIpAddress()
	{
		// Each call starts a new task. Results arrive later through SharedData and the broadcasts,
		// not as a return value.
		new UpdateIPAddress().execute();
	}

	/**
	 * On Wi-Fi, formats WifiInfo's int as dotted text; for example, 0x0100A8C0 becomes
	 * 192.168.0.1. On mobile, returns the first non-loopback IPv4 address across all interfaces.
	 * Returns null when neither network is connected, nothing matches, or a lookup throws.
	 */
	private String getPrivateIpAddress() {
		String strPrivateIpAddress = null;

		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo wifi_connectivity = cm
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile_connectivity = cm
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		try {

			if (wifi_connectivity.isConnected()) {
				strPrivateIpAddress = Formatter.formatIpAddress(wifiInfo
						.getIpAddress());

			} else if (mobile_connectivity.isConnected()) {
				try {
					for (Enumeration<NetworkInterface> en = NetworkInterface
							.getNetworkInterfaces(); en.hasMoreElements();) {
						NetworkInterface intf = en.nextElement();
						for (Enumeration<InetAddress> enumIpAddr = intf
								.getInetAddresses(); enumIpAddr
								.hasMoreElements();)
						{
							InetAddress inetAddress = enumIpAddr.nextElement();
							if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address)
							{
								strPrivateIpAddress = inetAddress.getHostAddress();
								return strPrivateIpAddress;
							}
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return strPrivateIpAddress;

	}


	/**
	 * Returns the trimmed response body, or null if any step throws. The 8000 ms limits cover
	 * connecting and each wait for data.
	 */
	private String  getPublicIpAddress(String url){

		String strPublicIpAddress=null;

		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpConnectionParams.setConnectionTimeout(
					httpClient.getParams(), 8000);
			HttpConnectionParams.setSoTimeout(
					httpClient.getParams(), 8000);

			HttpGet httpget = new HttpGet(url);

			HttpResponse response = httpClient
					.execute(httpget);

			HttpEntity httpEntity = response
					.getEntity();
			httpEntity.getContentLength();
			strPublicIpAddress = EntityUtils
					.toString(httpEntity);
			strPublicIpAddress = strPublicIpAddress
					.trim();

		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			// Shutting down the connection manager in finally releases the connection whether the
			// request succeeded or threw.
			httpClient.getConnectionManager().shutdown();
		}

			return strPublicIpAddress;

	}


	public class UpdateIPAddress extends AsyncTask<Void, Void, Void>
	{
		
		@Override
		protected Void doInBackground(Void... params) 
		{
			// try each lookup service in turn until one returns a plain address
			strPublicIP = getPublicIpAddress(PUBLIC_IP_URLS[0]);

			// A null result, or one containing <html>, means the service failed or sent a page, so
			// the next service is tried. If the fifth also fails, the value becomes ---.
			if (strPublicIP == null || strPublicIP.indexOf("<html>") != -1)
				strPublicIP = getPublicIpAddress(PUBLIC_IP_URLS[1]);

			if (strPublicIP == null || strPublicIP.indexOf("<html>") != -1)
				strPublicIP = getPublicIpAddress(PUBLIC_IP_URLS[2]);

			if (strPublicIP == null || strPublicIP.indexOf("<html>") != -1)
				strPublicIP = getPublicIpAddress(PUBLIC_IP_URLS[3]);

			if (strPublicIP == null || strPublicIP.indexOf("<html>") != -1)
				strPublicIP = getPublicIpAddress(PUBLIC_IP_URLS[4]);


			if (strPublicIP == null
					|| strPublicIP.indexOf("<html>") != -1) {
				strPublicIP = "---";
			}
			System.out.println("12345ip address = " + strPublicIP);

			strPrivateIP = getPrivateIpAddress();

			System.out.println("12345ip addressprivate = " + strPrivateIP);

			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo wifi_connectivity = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mobile_connectivity = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			
			// Wi-Fi takes precedence over mobile. When neither is connected nothing is stored, but
			// both broadcasts are still sent.
			if(wifi_connectivity.isConnected())
			{
				SharedData.set_Private_IP(context, strPrivateIP);
				
				// The body is rejected when it contains "DOCTYPE" or "html".
				if (strPublicIP != null && (!strPublicIP.contains("DOCTYPE") && !strPublicIP.contains("html"))) {
					SharedData.set_Public_IP(context, strPublicIP);
				}
				else
				{
					SharedData.set_Public_IP(context, "---");
				}
			}
			else if (mobile_connectivity != null && mobile_connectivity.isConnected())
			{
				SharedData.set_Mobile_Private_IP(context, strPrivateIP);
				
				if (strPublicIP != null && (!strPublicIP.contains("DOCTYPE") && !strPublicIP.contains("html"))) {
					SharedData.set_Mobile_Public_IP(context, strPublicIP);
				}
				else
				{
					SharedData.set_Mobile_Public_IP(context, "---");
				}
			}
			// The first broadcast announces that new addresses are stored. The second asks the
			// widget to update all its fields.
			Intent intent = new Intent();
			intent.setAction("WIFI_IP_ADDRESS_DETAILS");
			context.sendBroadcast(intent);

			// for widget
			Intent myIntentAllField = new Intent();
			myIntentAllField.setAction(LanguageDB.WIDGET_ALL_FIELD_UPDATE);
			context.sendBroadcast(myIntentAllField);
			
		}
		
	}
	
}
