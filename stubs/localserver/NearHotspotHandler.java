// Stand-in for the community hotspot server's wifiDistanceNew (mig.Route.map.FatchHotSpot.LINK):
// reads the posted {"latitude","longitude"} and answers a JSON array of the hotspots posted to
// AddHotspotHandler that lie within RADIUS_KM of that place (great-circle distance), nearest
// first, each with the keys Hotspot_new and PlacesMapActivity read. A request without numeric
// coordinates gets 400 and an empty array.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearHotspotHandler implements HttpHandler {

	public static final double RADIUS_KM = 10;
	private static final double EARTH_RADIUS_KM = 6371.0;
	private static final String[] KEYS = { "id", "hotspotname", "latitude", "longitude", "signalstrength", "linkspeed",
			"securitytype" };

	private final AddHotspotHandler added;

	public NearHotspotHandler(AddHotspotHandler added) {
		this.added = added;
	}

	public void handle(HttpExchange exchange) throws IOException {
		try {
			JSONObject place = AddHotspotHandler.readJson(exchange);
			final double latitude = place.getDouble("latitude");
			final double longitude = place.getDouble("longitude");
			List<JSONObject> near = new ArrayList<JSONObject>();
			for (JSONObject hotspot : added.hotspots)
				if (kilometres(latitude, longitude, hotspot) <= RADIUS_KM)
					near.add(hotspot);
			Collections.sort(near, new Comparator<JSONObject>() {
				public int compare(JSONObject a, JSONObject b) {
					return Double.compare(kilometres(latitude, longitude, a), kilometres(latitude, longitude, b));
				}
			});
			JSONArray answer = new JSONArray();
			for (JSONObject hotspot : near) {
				JSONObject entry = new JSONObject();
				for (String key : KEYS)
					entry.put(key, hotspot.opt(key));
				answer.put(entry);
			}
			FileHandler.answer(exchange, 200, answer.toString());
		} catch (JSONException e) {
			FileHandler.answer(exchange, 400, "[]");
		}
	}

	/** Haversine distance from the place to the hotspot. */
	static double kilometres(double latitude, double longitude, JSONObject hotspot) {
		double lat1 = Math.toRadians(latitude), lat2 = Math.toRadians(hotspot.optDouble("latitude"));
		double dLat = lat2 - lat1, dLon = Math.toRadians(hotspot.optDouble("longitude") - longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * EARTH_RADIUS_KM * Math.asin(Math.sqrt(h));
	}
}
