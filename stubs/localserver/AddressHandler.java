// Stand-in for the public-IP services, the connection check and the power saver's probe
// (TrackMyIP.LINK_*, UpdateIpAddressInfo.PUBLIC_IP_URLS, CheckWiFiConnection.CONNECTION_CHECK_URL,
// PowerSaverReceiver.PROBE_URL): answers the caller's address as this server sees it.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

public class AddressHandler implements HttpHandler {

	public void handle(HttpExchange exchange) throws IOException {
		FileHandler.answer(exchange, 200, exchange.getRemoteAddress().getAddress().getHostAddress() + "\n");
	}
}
