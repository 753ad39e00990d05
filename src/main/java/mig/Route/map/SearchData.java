package mig.Route.map;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns the text typed in the map's search box into coordinates through a geocoding web service
 * that answers JSON ({"results":[{"geometry":{"location":{"lat":..,"lng":..}}}]}). Both calls block,
 * so they belong off the UI thread, and both answer null on any failure.
 */
public class SearchData {

	/** Geocoding service; the query is appended URL-encoded. Tests may point it elsewhere. */
	public static String GEOCODE_LINK = "https://maps.googleapis.com/maps/api/geocode/json?sensor=false&address=";

	/** The service's whole reply for the query, or null. */
	public static JSONObject getLocationInfo(String address) {
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 10000);
			HttpGet httpGet = new HttpGet(GEOCODE_LINK + URLEncoder.encode(address, "UTF-8"));
			HttpResponse response = httpclient.execute(httpGet);
			return new JSONObject(EntityUtils.toString(response.getEntity()));
		} catch (Exception e) {
			System.out.println("geocode failed " + e);
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return null;
	}

	/** [latitude, longitude] of the first result, or null when there is none. */
	public static ArrayList<Double> getLatLong(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		try {
			JSONArray results = jsonObject.getJSONArray("results");
			JSONObject location = results.getJSONObject(0).getJSONObject("geometry")
					.getJSONObject("location");
			ArrayList<Double> latLong = new ArrayList<Double>();
			latLong.add(location.getDouble("lat"));
			latLong.add(location.getDouble("lng"));
			return latLong;
		} catch (Exception e) {
			System.out.println("geocode reply unreadable " + e);
		}
		return null;
	}
}
