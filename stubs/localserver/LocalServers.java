// Stand-in for the servers the app calls, which can't be reached from here: starts small local
// servers on free ports of this machine (loopback only) and points the app's server settings, and
// its root shell, at them. The start command and the tests call start() before they run the app.
package localserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import app.com.superwifi.CheckWiFiConnection;
import app.com.superwifi.PowerSaverReceiver;
import app.com.superwifi.TrackMyIP;
import app.com.superwifi.UpdateIpAddressInfo;
import app.com.superwifi.BackgroundPrompt;
import app.com.superwifi.WidgetSpeed;
import mig.Route.map.FatchHotSpot;
import mig.Route.map.SearchData;
import mig.app.inapp.InAppLink;
import mig.datafirewall.Api;
import mig.lib.caloriescounter.NewAcnt;
import mig.lib.caloriescounter.serviceja;
import mig.networkspy.WifiApManager;
import mig.opennet.AddHotSpot;
import mig.password.recovery.ExecTerminal;
import mig.password.recovery.PasswordRecovery_new;
import mig.whois.LookupWhoisTask;

public class LocalServers {

	/** The folder stubs/ of the project (the data files and the device folder are in it). */
	public static final File STUBS = new File(System.getProperty("user.dir"), "stubs");
	public static final File DATA = new File(STUBS, "localserver/data");
	/** The rooted phone's files, served by the shell stand-in at their device paths. */
	public static final File DEVICE = new File(STUBS, "device/files");
	/** What the shell stand-in was asked to run (the firewall's script among it), a line each. */
	public static final File SHELL_LOG = new File(System.getProperty("user.dir"), "target/device-commands.log");

	private static String base;
	private static int whoisPort;

	/** Starts the servers once and points every setting at them; returns the HTTP base URL. */
	public static synchronized String start() throws IOException {
		if (base == null) {
			// Started from a daemon thread, whose threads are daemons too, so that the servers
			// never keep a run's JVM alive.
			final IOException[] failure = new IOException[1];
			Thread starter = new Thread(new Runnable() {
				public void run() {
					try {
						startServers();
					} catch (IOException e) {
						failure[0] = e;
					}
				}
			});
			starter.setDaemon(true);
			starter.start();
			try {
				starter.join();
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			if (failure[0] != null)
				throw failure[0];
		}
		WidgetSpeed.downloadURL = base + "speed/download";
		DownloadHandler.delayMillis = 0;
		WidgetSpeed.uploadURL = base + "speed/upload";
		TrackMyIP.LINK_AMAZONAWS = TrackMyIP.LINK_IP_ECHO = TrackMyIP.LINK_ICANHAZIP = base + "ip";
		TrackMyIP.LINK_CURLMYIP = TrackMyIP.LINK_TRACKMYIP = TrackMyIP.LINK_DNSOMATIC = base + "ip";
		for (int i = 0; i < UpdateIpAddressInfo.PUBLIC_IP_URLS.length; i++)
			UpdateIpAddressInfo.PUBLIC_IP_URLS[i] = base + "ip";
		CheckWiFiConnection.CONNECTION_CHECK_URL = base + "ip";
		PowerSaverReceiver.PROBE_URL = base + "ip";
		TrackMyIP.link = base + "ipToCountry?ip=";
		BackgroundPrompt.link = base + "price";
		serviceja.LINK = NewAcnt.PROFILE_LINK = base + "account/";
		AddHotSpot.LINK = base + "wifiservices/addHotspot";
		FatchHotSpot.LINK = base + "wifiservices/wifiDistanceNew";
		SearchData.GEOCODE_LINK = base + "geocode/json?sensor=false&address=";
		InAppLink.SERVER_URL = base;
		LookupWhoisTask.whoisHost = "127.0.0.1";
		LookupWhoisTask.whoisPort = whoisPort;
		ExecTerminal.suCommand = new File(STUBS, "device/su").getAbsolutePath();
		Api.iptables = new File(STUBS, "device/iptables").getAbsolutePath();
		WifiApManager.arpFile = new File(DEVICE, "proc/net/arp").getAbsolutePath();
		PasswordRecovery_new.supplicantFile = "/data/misc/wifi/wpa_supplicant.conf";
		return base;
	}

	private static void startServers() throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r);
				thread.setDaemon(true);
				return thread;
			}
		}));
		http.createContext("/speed/download", new DownloadHandler());
		http.createContext("/speed/upload", new UploadHandler());
		http.createContext("/ip", new AddressHandler());
		http.createContext("/ipToCountry", new CountryHandler(new File(DATA, "countries.txt")));
		http.createContext("/price", new FileHandler(new File(DATA, "price.xml")));
		http.createContext("/account/", new AccountServer());
		AddHotspotHandler hotspots = new AddHotspotHandler();
		http.createContext("/wifiservices/addHotspot", hotspots);
		http.createContext("/wifiservices/wifiDistanceNew", new NearHotspotHandler(hotspots));
		http.createContext("/geocode", new GeocodeHandler(new File(DATA, "places.txt")));
		http.createContext("/inapp/", new InAppHandler(new File(DATA, "inapp.txt"), new File(DATA, "push.txt")));
		http.start();
		whoisPort = WhoisServer.start(new File(DATA, "whois.txt"));
		base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}
}
