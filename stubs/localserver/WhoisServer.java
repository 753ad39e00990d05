// Stand-in for a who-is server (LookupWhoisTask.whoisHost/whoisPort), speaking the who-is
// protocol over TCP: reads one query line ("domain" or "=domain"), answers the domain's record
// from a records file (records separated by blank lines, each with a "Domain Name:" line) or the
// who-is "No match" text for an unknown domain, and closes the connection.
package localserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

public class WhoisServer {

	/** Starts the server on a free local port, in the background, and returns the port. */
	public static int start(final File records) throws IOException {
		final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(new Runnable() {
			public void run() {
				while (true) {
					try {
						answer(server.accept(), records);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}, "whois-stand-in");
		thread.setDaemon(true);
		thread.start();
		return server.getLocalPort();
	}

	private static void answer(Socket socket, File records) throws IOException {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), FileHandler.UTF8));
			String query = in.readLine();
			String domain = query == null ? "" : query.trim().replaceFirst("^=", "").trim();
			String answer = "No match for \"" + domain.toUpperCase() + "\".\r\n";
			String text = new String(Files.readAllBytes(records.toPath()), FileHandler.UTF8);
			for (String record : text.split("\\r?\\n\\s*\\r?\\n")) {
				for (String line : record.split("\\r?\\n")) {
					if (line.trim().toLowerCase().equals("domain name: " + domain.toLowerCase()))
						answer = record.trim() + "\r\n";
				}
			}
			OutputStream out = socket.getOutputStream();
			out.write(answer.getBytes(FileHandler.UTF8));
			out.flush();
		} finally {
			socket.close();
		}
	}
}
