// Stand-in for the speed test's download file (WidgetSpeed.downloadURL): serves a body of a known
// size, SIZE bytes, or ?size=N bytes when asked.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;

public class DownloadHandler implements HttpHandler {

	public static final int SIZE = 512 * 1024;

	/** A slow link: the answer, and then the body's last two bytes, each come this many ms late. */
	public static volatile int delayMillis;

	public void handle(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getQuery();
		long size = query != null && query.startsWith("size=") ? Long.parseLong(query.substring(5)) : SIZE;
		long tail = Math.min(size, 2);
		pause();
		exchange.sendResponseHeaders(200, size);
		OutputStream out = exchange.getResponseBody();
		byte[] chunk = new byte[8192];
		for (long left = size - tail; left > 0; left -= chunk.length)
			out.write(chunk, 0, (int) Math.min(chunk.length, left));
		out.flush();
		pause();
		out.write(chunk, 0, (int) tail);
		out.close();
	}

	private static void pause() throws IOException {
		try {
			Thread.sleep(delayMillis);
		} catch (InterruptedException e) {
			throw new IOException(e);
		}
	}
}
