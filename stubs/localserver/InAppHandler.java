// Stand-in for the in-app store and push server, a billing service (InAppLink.SERVER_URL, its
// inapp/*.php requests): a plain stand-in that never answers paid or unlocked. It serves the
// feature list, the Pro/Free table and the credits balance from a table file (inapp.txt), refuses
// every credit spend and earns nothing; it counts each device's trial days from its first
// registration and its uses down as the app reports them; it keeps the push ids registered and
// answers a push's details from a second table file (push.txt).
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InAppHandler implements HttpHandler {

	/** The push (GCM) ids the devices registered, in the order they came. */
	public static final List<String> PUSH_IDS = Collections.synchronizedList(new ArrayList<String>());

	private final File offer;
	private final File events;
	/** Each device's first registration time, by its unique id. */
	private final Map<String, Long> firstRegistration = new ConcurrentHashMap<String, Long>();
	/** Uses reported, by unique id and feature id. */
	private final Map<String, Integer> used = new ConcurrentHashMap<String, Integer>();

	public InAppHandler(File offer, File events) {
		this.offer = offer;
		this.events = events;
	}

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		String body = read(exchange.getRequestBody());
		try {
			String answer;
			if (path.endsWith("/inappdata.php"))
				answer = features();
			else if (path.endsWith("/registration.php"))
				answer = register(new JSONObject(body));
			else if (path.endsWith("/updatecoin.php"))
				answer = coins(query);
			else if (path.endsWith("/pending.php"))
				answer = "0";
			else if (path.endsWith("/profree.php"))
				answer = proFree();
			else if (path.endsWith("/notificationdetail.php"))
				answer = details(query.get("eventid"));
			else {
				FileHandler.answer(exchange, 404, "");
				return;
			}
			FileHandler.answer(exchange, 200, answer);
		} catch (JSONException | NumberFormatException e) {
			FileHandler.answer(exchange, 400, "");
		}
	}

	/** The store's list: the full app under "fullinapp", the features under "inapp". */
	private String features() throws IOException, JSONException {
		JSONArray full = new JSONArray();
		JSONArray inapp = new JSONArray();
		for (String[] row : rows(offer, 8)) {
			JSONObject feature = new JSONObject().put("featureID", row[0]).put("featrureVisibility", "1")
					.put("featureName", row[1]).put("featureCurrencyType", row[2]).put("featurePrice", row[3])
					.put("featureCoins", row[4]).put("featureCount", row[6]).put("featureDesc", row[7])
					.put("featureIcon", "");
			(full.length() == 0 ? full : inapp).put(feature);
		}
		return new JSONObject().put("fullinapp", full).put("inapp", inapp).toString();
	}

	/** Unpaid status of the full app and of each feature, with its trial days and uses left. */
	private String register(JSONObject device) throws IOException, JSONException {
		String id = device.optString("uniqueid");
		String pushId = device.optString("deviceid", "NA");
		if (!pushId.equals("NA") && !pushId.equals("") && !PUSH_IDS.contains(pushId))
			PUSH_IDS.add(pushId);
		Long first = firstRegistration.get(id);
		if (first == null)
			firstRegistration.put(id, first = System.currentTimeMillis());
		long days = (System.currentTimeMillis() - first) / (24L * 60 * 60 * 1000);
		JSONArray full = new JSONArray();
		JSONArray all = new JSONArray();
		for (String[] row : rows(offer, 8)) {
			JSONObject status = new JSONObject().put("id", row[0]).put("parent_id", row[0]).put("name", row[1])
					.put("enablestatus", "0").put("purchasestatus", "0");
			if (full.length() == 0) {
				full.put(status);
				continue;
			}
			int trial = Integer.parseInt(row[5]);
			int uses = Integer.parseInt(row[6]);
			Integer spent = used.get(id + "/" + row[0]);
			all.put(status.put("totaltrial", "" + trial).put("trialleft", "" + Math.max(0, trial - days))
					.put("totalcount", "" + uses).put("countleft", "" + Math.max(0, uses - (spent == null ? 0 : spent))));
		}
		return new JSONObject().put("full_info", full).put("inapp_all", all).toString();
	}

	/** "type=receive": the balance. "type=send": a use is recorded ("1"); spends and earnings are refused ("0"). */
	private String coins(Map<String, String> query) throws IOException {
		if ("receive".equals(query.get("type")))
			return rows(offer, 2).get(0)[1];
		if ("ActionCount".equals(query.get("mode"))) {
			String key = query.get("macid") + "/" + query.get("featureId");
			Integer before = used.get(key);
			used.put(key, (before == null ? 0 : before) + Integer.parseInt(query.get("purcoin")));
			return "1";
		}
		return "0";
	}

	/** The Pro/Free table: one group, a row per feature; the free version has those with a trial or uses. */
	private String proFree() throws IOException, JSONException {
		JSONArray rows = new JSONArray();
		List<String[]> features = rows(offer, 8);
		for (String[] row : features.subList(1, features.size()))
			rows.put(new JSONObject().put("titleId", row[0]).put("title", row[1]).put("prostatus", "1")
					.put("freestatus", row[5].equals("0") && row[6].equals("0") ? "0" : "1"));
		return new JSONObject().put("Pro vs Free", rows).toString();
	}

	/** The details of each '#'-separated event id that push.txt holds. */
	private String details(String eventIds) throws IOException, JSONException {
		JSONObject body = new JSONObject();
		List<String> wanted = Arrays.asList(String.valueOf(eventIds).split("#"));
		for (String[] row : rows(events, 4))
			if (wanted.contains(row[0]))
				body.put(row[0], new JSONObject().put("pushheader", row[1]).put("pushtext", row[2])
						.put("pushicon", "").put("pushbuttonlink", row[3]));
		return new JSONObject().put("body", body).toString();
	}

	/** The table's rows that have the given number of '|'-separated fields ('#' starts a comment line). */
	private static List<String[]> rows(File table, int fields) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : Files.readAllLines(table.toPath(), FileHandler.UTF8)) {
			String[] row = line.split("\\|");
			if (!line.startsWith("#") && row.length == fields)
				rows.add(row);
		}
		return rows;
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		if (raw != null)
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		return query;
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;)
			body.write(buffer, 0, n);
		return new String(body.toByteArray(), FileHandler.UTF8);
	}
}
