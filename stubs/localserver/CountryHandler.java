// Stand-in for the IP-to-country service (TrackMyIP.link, "...?ip=ADDRESS"): answers
// {"countryCode":..,"countryName":..} for the address from a table file whose lines are
// "address-or-prefix CODE Name"; the longest matching prefix wins, an unknown address gets 404.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.file.Files;

import org.json.JSONException;
import org.json.JSONObject;

public class CountryHandler implements HttpHandler {

	private final File table;

	public CountryHandler(File table) {
		this.table = table;
	}

	public void handle(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		String ip = query != null && query.startsWith("ip=") ? URLDecoder.decode(query.substring(3), "UTF-8") : "";
		String[] best = null;
		for (String line : Files.readAllLines(table.toPath(), FileHandler.UTF8)) {
			String[] row = line.trim().split("\\s+", 3);
			if (row.length == 3 && ip.startsWith(row[0]) && (best == null || row[0].length() > best[0].length()))
				best = row;
		}
		if (best == null) {
			FileHandler.answer(exchange, 404, "{}");
			return;
		}
		try {
			FileHandler.answer(exchange, 200, new JSONObject().put("countryCode", best[1]).put("countryName", best[2]).toString());
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}
}
