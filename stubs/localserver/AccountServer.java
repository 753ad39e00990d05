// Stand-in for the account server (sign-in service) of mig.lib.caloriescounter (serviceja.LINK,
// NewAcnt.PROFILE_LINK), served by LocalServers: answers every request as the service answers an
// account it does not know.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountServer implements HttpHandler {

	/**
	 * Each request is a JSON body with its "mode"; the answer is {"code":"404","message":"No
	 * account is known for ..."}, naming the e-mail, else the name, else the mewards id the request
	 * gave.
	 */
	@Override
	public void handle(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream request = new ByteArrayOutputStream();
		InputStream in = exchange.getRequestBody();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;)
			request.write(buffer, 0, n);
		JSONObject answer = new JSONObject();
		try {
			JSONObject json = new JSONObject(request.size() > 0 ? request.toString("UTF-8") : "{}");
			String who = json.optString("email");
			if (who.trim().length() == 0)
				who = json.optString("name");
			if (who.trim().length() == 0)
				who = json.optString("mewardid", "this device");
			answer.put("code", "404");
			answer.put("message", "No account is known for " + who.trim());
		} catch (JSONException e) {
			throw new IOException(e);
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		FileHandler.answer(exchange, 200, answer.toString());
	}
}
