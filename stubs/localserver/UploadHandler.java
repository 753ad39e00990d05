// Stand-in for the speed test's upload script (WidgetSpeed.uploadURL): reads the whole request
// body and answers 200 with the number of bytes it received. The last count is kept for runs.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;

public class UploadHandler implements HttpHandler {

	public static volatile long lastReceived;

	public void handle(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		byte[] buffer = new byte[8192];
		long total = 0;
		for (int n; (n = in.read(buffer)) != -1;)
			total += n;
		lastReceived = total;
		byte[] answer = String.valueOf(total).getBytes("UTF-8");
		exchange.sendResponseHeaders(200, answer.length);
		exchange.getResponseBody().write(answer);
		exchange.close();
	}
}
