// Stand-in for the community hotspot server's addHotspot (mig.opennet.AddHotSpot.LINK): reads the
// posted {"hotspotname","imei","type","latitude","longitude","signalstrength","linkspeed",
// "securitytype"}, keeps it in memory with a new id and answers {"id":..}; a post without numeric
// coordinates gets 400. NearHotspotHandler answers from the hotspots kept here.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AddHotspotHandler implements HttpHandler {

	/** The hotspots posted so far, in the order they came, each with its id. */
	final List<JSONObject> hotspots = new CopyOnWriteArrayList<JSONObject>();

	public void handle(HttpExchange exchange) throws IOException {
		try {
			JSONObject hotspot = readJson(exchange);
			hotspot.getDouble("latitude");
			hotspot.getDouble("longitude");
			String id;
			synchronized (hotspots) {
				id = String.valueOf(hotspots.size() + 1);
				hotspots.add(hotspot.put("id", id));
			}
			FileHandler.answer(exchange, 200, new JSONObject().put("id", id).toString());
		} catch (JSONException e) {
			FileHandler.answer(exchange, 400, "{}");
		}
	}

	/** The request body, read whole, as a JSON object. */
	static JSONObject readJson(HttpExchange exchange) throws IOException, JSONException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;)
			body.write(buffer, 0, n);
		return new JSONObject(new String(body.toByteArray(), FileHandler.UTF8));
	}
}
