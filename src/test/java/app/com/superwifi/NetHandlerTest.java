package app.com.superwifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.fenririx.Engine.NetHandler;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The engine's fetches: a GET that gives the page or the image, null when it fails. */
@RunWith(RobolectricTestRunner.class)
public class NetHandlerTest {

	private HttpServer server;
	private String base;

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				byte[] body;
				if (exchange.getRequestURI().getPath().equals("/master")) {
					body = "1#2.0#https://updates.example".getBytes("UTF-8");
				} else if (exchange.getRequestURI().getPath().equals("/icon.png")) {
					ByteArrayOutputStream png = new ByteArrayOutputStream();
					Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
					body = png.toByteArray();
				} else {
					exchange.sendResponseHeaders(404, -1);
					exchange.close();
					return;
				}
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void fetchesTextAndImagesAndGivesNullOnFailure() {
		NetHandler netHandler = new NetHandler(RuntimeEnvironment.getApplication());
		assertEquals("1#2.0#https://updates.example", netHandler.getDataFrmUrl(base + "/master"));
		Bitmap icon = netHandler.getImageFromUrl(base + "/icon.png");
		assertEquals(4, icon.getWidth());
		assertNull(netHandler.getDataFrmUrl(base + "/missing"));
		server.stop(0);
		assertNull(netHandler.getDataFrmUrl(base + "/master"));
		assertNull(netHandler.getImageFromUrl(base + "/icon.png"));
	}
}
