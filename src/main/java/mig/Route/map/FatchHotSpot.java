/*
 * Sends a latitude and longitude as a JSON body to the hotspot lookup server and returns the raw
 * response text. It also reads the device's last known position from the location providers. The
 * two methods share no state: a caller can pass the coordinates of the returned Location, as
 * strings, to fetchHotSpot.
 */
package mig.Route.map;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class FatchHotSpot {
	
	/** Hotspot lookup server; static so tests can point it at a local server. */
	public static String LINK="http://scms1.wifi-provider.example/wifiservices/wifiDistanceNew";
	/**
	 * Used only to look up the location system service the first time getLocation runs.
	 */
	private Context context;
	private LocationManager locationManager; 

	
	public FatchHotSpot(Context context)
	{
		this.context=context;
		
	}
	
	public String fetchHotSpot(String latidute,String longidute){
		
		// Stays empty when parsing, sending the request or reading the body throws, so callers get
		// an empty string instead of an exception.
		String jsonresponse="";
		HttpClient httpclient = new DefaultHttpClient();
		//Specifying how long the http client waits in MS for a connection             
		HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 10000);
		JSONObject obj = new JSONObject();
		try {
			
			HttpPost httppost = new HttpPost(LINK);
			// A coordinate string that is not a number throws NumberFormatException here, and the
			// catch below turns it into an empty result.
			double lat= Double.valueOf(latidute).doubleValue();
			double lon= Double.valueOf(longidute).doubleValue();
			obj.put("latitude", lat);
			obj.put("longitude", lon);
			
			
			StringEntity se = new StringEntity(obj.toString());
			se.setContentType(new BasicHeader("Content-Type", "application/json"));
			httppost.setEntity(se);

			
			HttpResponse response=null;

			response = httpclient.execute(httppost);	
			jsonresponse = EntityUtils.toString(response.getEntity());
			System.out.println("999 on provider server  1"+jsonresponse);

		} catch (Exception e) 
		{
			System.out.println("999 on provider server  1"+e);
		}
		finally
		{
			// Releases the client's connections on every path, including after an exception.
			httpclient.getConnectionManager().shutdown();
		}

		return jsonresponse;
		
		
		
	}
	
	/**
	 * Returns the last known fix of the first provider, in getAllProviders order, that is enabled
	 * and has a fix, or null when none has one. An exception from a single provider is logged and
	 * the loop moves on to the next provider.
	 */
	public Location  getLocation() {
		// The manager is fetched on first use and kept for later calls.
		if (locationManager == null)
			locationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);

		Location location = null;
		List<String> providers = locationManager.getAllProviders();
		for (String provider_string : providers) {
			try {
				if (locationManager.isProviderEnabled(provider_string)) {
					location = locationManager.getLastKnownLocation(provider_string);
					System.out.println("12345lati"+location);
					if (location != null) {
						System.out.println("12345lati"+location.getLatitude());
						System.out.println("12345long"+location.getLongitude());
						break;
					}
				}

			} catch (Exception e) {
				System.out.println("<<<in cat"+e);
			}
		}
		
		return location;
	}
		
	

}
