// Stand-in for the geocoding web service (mig.Route.map.SearchData.GEOCODE_LINK, "...&address=NAME"):
// looks the name up, ignoring case, in a table file whose lines are "latitude longitude Name" and
// answers in the geocoder's JSON shape, {"results":[{"formatted_address":..,"geometry":{"location":
// {"lat":..,"lng":..}}}],"status":"OK"}, or {"results":[],"status":"ZERO_RESULTS"} for a name it
// doesn't hold.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeocodeHandler implements HttpHandler {

	private final File table;

	public GeocodeHandler(File table) {
		this.table = table;
	}

	public void handle(HttpExchange exchange) throws IOException {
		String address = "";
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&"))
			if (pair.startsWith("address="))
				address = URLDecoder.decode(pair.substring(8), "UTF-8").trim();
		try {
			JSONArray results = new JSONArray();
			for (String line : Files.readAllLines(table.toPath(), FileHandler.UTF8)) {
				String[] row = line.trim().split("\\s+", 3);
				if (row.length == 3 && row[2].equalsIgnoreCase(address)) {
					JSONObject location = new JSONObject().put("lat", Double.parseDouble(row[0]))
							.put("lng", Double.parseDouble(row[1]));
					results.put(new JSONObject().put("formatted_address", row[2])
							.put("geometry", new JSONObject().put("location", location)));
				}
			}
			FileHandler.answer(exchange, 200, new JSONObject().put("results", results)
					.put("status", results.length() > 0 ? "OK" : "ZERO_RESULTS").toString());
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}
}
