// Stand-in for a server that hands out a file as it stands, such as the price list
// (BackgroundPrompt.link): serves the given data file.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;

public class FileHandler implements HttpHandler {

	static final Charset UTF8 = Charset.forName("UTF-8");

	private final File file;

	public FileHandler(File file) {
		this.file = file;
	}

	public void handle(HttpExchange exchange) throws IOException {
		answer(exchange, 200, new String(Files.readAllBytes(file.toPath()), UTF8));
	}

	/** Sends the text as the whole answer and closes the exchange. */
	static void answer(HttpExchange exchange, int status, String text) throws IOException {
		byte[] body = text.getBytes(UTF8);
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
