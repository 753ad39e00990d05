package mig.networkspy;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Hotspot (tethering) state through WifiManager's hidden methods, and the devices connected to
 * it, read from the kernel ARP table.
 */
public class WifiApManager {

	// The ARP table read for the clients; a setting so that runs can point it at another file.
	public static String arpFile = "/proc/net/arp";

	private static final int REACHABLE_TIMEOUT = 300;

	/**
	 * First time each MAC address was seen connected. A device missing from a scan is dropped, so
	 * it counts from the new time when it connects again.
	 */
	private static final HashMap<String, Long> firstSeen = new HashMap<String, Long>();

	private final WifiManager mWifiManager;

	public WifiApManager(Context context) {
		mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * Switches the hotspot on or off with the given configuration (null keeps the saved one). Wi-Fi
	 * is switched off first when the hotspot is turned on. Returns false, leaving Wi-Fi as it is,
	 * when the device does not offer the call.
	 */
	public boolean setWifiApEnabled(WifiConfiguration wifiConfig, boolean enabled) {
		try {
			Method method = mWifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
			if (enabled) {
				mWifiManager.setWifiEnabled(false);
			}
			return (Boolean) method.invoke(mWifiManager, wifiConfig, enabled);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * True when the hotspot is on; false when it is off or the state cannot be read.
	 */
	public boolean isWifiApEnabled() {
		try {
			Method method = mWifiManager.getClass().getMethod("isWifiApEnabled");
			return (Boolean) method.invoke(mWifiManager);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Reads the clients on a worker thread and hands them to the listener on the main thread. With
	 * onlyReachables, devices that do not answer within 300 ms are left out.
	 */
	public void getClientList(final boolean onlyReachables, final FinishScanListener finishListener) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				final ArrayList<ClientScanResult> result = readClients(onlyReachables);
				mainHandler.post(new Runnable() {
					public void run() {
						finishListener.onFinishScan(result);
					}
				});
			}
		}).start();
	}

	/**
	 * One line of the table is "IP address, HW type, Flags, HW address, Mask, Device"; the first
	 * line is the header. Entries without a complete MAC address are skipped.
	 */
	private ArrayList<ClientScanResult> readClients(boolean onlyReachables) {
		ArrayList<ClientScanResult> result = new ArrayList<ClientScanResult>();
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(arpFile));
			String line = br.readLine();
			long now = System.currentTimeMillis();
			HashMap<String, Long> seenNow = new HashMap<String, Long>();
			while ((line = br.readLine()) != null) {
				String[] splitted = line.trim().split(" +");
				if (splitted.length < 6) {
					continue;
				}
				String mac = splitted[3];
				if (!mac.matches("..:..:..:..:..:..") || mac.equals("00:00:00:00:00:00")) {
					continue;
				}
				boolean isReachable = InetAddress.getByName(splitted[0]).isReachable(REACHABLE_TIMEOUT);
				if (onlyReachables && !isReachable) {
					continue;
				}
				Long since;
				synchronized (firstSeen) {
					since = firstSeen.get(mac);
				}
				if (since == null) {
					since = now;
				}
				seenNow.put(mac, since);
				result.add(new ClientScanResult(splitted[0], mac, splitted[5], isReachable, since));
			}
			synchronized (firstSeen) {
				firstSeen.clear();
				firstSeen.putAll(seenNow);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (br != null) {
					br.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (result.isEmpty()) {
			return null;
		}
		return result;
	}
}
