package mig.opennet;

import android.content.Context;
import android.location.Location;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import mig.Route.map.FatchHotSpot;

/**
 * Shares an open hotspot the app has joined with the community hotspot server, which FatchHotSpot
 * reads back for the map. The post carries the device's last known location and is sent on its own
 * thread; without a location nothing is sent, and every failure is swallowed.
 */
public class AddHotSpot {

	/** Where hotspots are posted; the same server FatchHotSpot.LINK reads. Tests may point it elsewhere. */
	public static String LINK = "http://scms1.wifi-provider.example/wifiservices/addHotspot";

	private FatchHotSpot fatchHotSpot;

	public AddHotSpot(Context context) {
		fatchHotSpot = new FatchHotSpot(context);
	}

	/** Older form without link details. */
	public void postHotSoptToMigital(String ssid, String imei, String type) {
		postHotSoptToMigital(ssid, imei, type, "", "", "");
	}

	/**
	 * Sends {"hotspotname","imei","type","latitude","longitude","signalstrength","linkspeed",
	 * "securitytype"} as JSON. Returns at once.
	 */
	public void postHotSoptToMigital(final String ssid, final String imei, final String type,
			final String linkSpeed, final String sigStrength, final String securityType) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Location location = fatchHotSpot.getLocation();
					if (location == null) {
						return;
					}
					JSONObject obj = new JSONObject();
					obj.put("hotspotname", ssid);
					obj.put("imei", imei);
					obj.put("type", type);
					obj.put("latitude", location.getLatitude());
					obj.put("longitude", location.getLongitude());
					obj.put("signalstrength", sigStrength);
					obj.put("linkspeed", linkSpeed);
					obj.put("securitytype", securityType);

					HttpClient httpclient = new DefaultHttpClient();
					try {
						HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 10000);
						HttpPost httppost = new HttpPost(LINK);
						StringEntity se = new StringEntity(obj.toString());
						se.setContentType(new BasicHeader("Content-Type", "application/json"));
						httppost.setEntity(se);
						String reply = EntityUtils.toString(httpclient.execute(httppost).getEntity());
						System.out.println("hotspot posted " + reply);
					} finally {
						httpclient.getConnectionManager().shutdown();
					}
				} catch (Exception e) {
					System.out.println("hotspot post failed " + e);
				}
			}
		}).start();
	}
}
