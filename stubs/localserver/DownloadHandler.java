// Stand-in for the speed test's download file (WidgetSpeed.downloadURL): serves a body of a known
// size, SIZE bytes, or ?size=N bytes when asked.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;

public class DownloadHandler implements HttpHandler {

	public static final int SIZE = 512 * 1024;

	public void handle(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getQuery();
		long size = query != null && query.startsWith("size=") ? Long.parseLong(query.substring(5)) : SIZE;
		exchange.sendResponseHeaders(200, size);
		OutputStream out = exchange.getResponseBody();
		byte[] chunk = new byte[8192];
		for (long left = size; left > 0; left -= chunk.length)
			out.write(chunk, 0, (int) Math.min(chunk.length, left));
		out.close();
	}
}
