package mig.datafirewall;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import mig.password.recovery.ExecTerminal;

/**
 * Data Firewall rules: which apps may use Wi-Fi and which may use mobile data, kept in preferences
 * and applied as iptables rules through a root shell. Only the apps checked for an interface get
 * through it; the first time every app is checked.
 */
public class Api {

	private static final String PREFS_NAME = "DataFireWallPrefs";
	private static final String PREF_FIRST_TIME = "isFirstTime";
	private static final String PREF_WIFI_UIDS = "AllowedUidsWifi";
	private static final String PREF_3G_UIDS = "AllowedUids3G";
	private static final String PREF_ENABLED = "Enabled";

	// The iptables command the rules script calls; a setting so that runs can put a harmless
	// command in its place.
	public static String iptables = "iptables";

	private static final String CHAIN = "superwifi";
	private static final String CHAIN_WIFI = "superwifi-wifi";
	private static final String CHAIN_3G = "superwifi-3g";
	private static final String CHAIN_REJECT = "superwifi-reject";

	/** Interface name patterns of mobile data and of Wi-Fi, in iptables "+" form. */
	private static final String[] ITFS_3G = { "rmnet+", "rmnet_data+", "pdp+", "ppp+", "uwbr+", "wimax+", "vsnet+", "ccmni+", "usb+" };
	private static final String[] ITFS_WIFI = { "wlan+", "tiwlan+", "eth+", "ra+" };

	private static SharedPreferences prefs(Context ctx) {
		return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static boolean getisFirstTime(Context ctx) {
		return prefs(ctx).getBoolean(PREF_FIRST_TIME, true);
	}

	public static void setisFirstTime(Context ctx, boolean firstTime) {
		prefs(ctx).edit().putBoolean(PREF_FIRST_TIME, firstTime).commit();
	}

	public static void setEnabled(Context ctx, boolean enabled) {
		if (ctx == null) {
			return;
		}
		prefs(ctx).edit().putBoolean(PREF_ENABLED, enabled).commit();
	}

	/**
	 * The installed apps that may use the network (INTERNET permission), with their saved check
	 * boxes.
	 */
	public static ArrayList<DataFireWallApp> getApps(Context ctx) {
		PackageManager pm = ctx.getPackageManager();
		boolean firstTime = getisFirstTime(ctx);
		HashSet<Integer> wifiUids = readUids(prefs(ctx).getString(PREF_WIFI_UIDS, ""));
		HashSet<Integer> mobileUids = readUids(prefs(ctx).getString(PREF_3G_UIDS, ""));

		ArrayList<DataFireWallApp> apps = new ArrayList<DataFireWallApp>();
		List<ApplicationInfo> installed = pm.getInstalledApplications(0);
		for (ApplicationInfo info : installed) {
			if (pm.checkPermission(Manifest.permission.INTERNET, info.packageName) != PackageManager.PERMISSION_GRANTED) {
				continue;
			}
			DataFireWallApp app = new DataFireWallApp();
			app.ApplicationInfo = info;
			app.uid = info.uid;
			CharSequence label = pm.getApplicationLabel(info);
			app.appName = label != null ? label.toString() : info.packageName;
			app.appIcon = pm.getApplicationIcon(info);
			app.selected_wifi = firstTime || wifiUids.contains(info.uid);
			app.selected_3g = firstTime || mobileUids.contains(info.uid);
			apps.add(app);
		}
		return apps;
	}

	/**
	 * Stores the uids checked for Wi-Fi and for mobile data.
	 */
	public static void saveRules(Context ctx, ArrayList<DataFireWallApp> apps) {
		if (ctx == null) {
			return;
		}
		StringBuilder wifi = new StringBuilder();
		StringBuilder mobile = new StringBuilder();
		for (DataFireWallApp app : apps) {
			if (app.selected_wifi) {
				wifi.append(app.uid).append('|');
			}
			if (app.selected_3g) {
				mobile.append(app.uid).append('|');
			}
		}
		prefs(ctx).edit().putString(PREF_WIFI_UIDS, wifi.toString()).putString(PREF_3G_UIDS, mobile.toString()).commit();
	}

	/**
	 * Applies the saved rules as root. False when there is no context, no rules were saved yet (they
	 * would block every app) or the root shell fails.
	 */
	public static boolean applySavedIptablesRules(Context ctx, boolean showErrors) {
		if (ctx == null || !prefs(ctx).contains(PREF_WIFI_UIDS)) {
			return false;
		}
		ExecTerminal terminal = new ExecTerminal();
		String out = terminal.execSu(getRulesScript(ctx));
		if (out == null || terminal.getLastExitCode() != 0) {
			if (showErrors) {
				System.out.println("Data Firewall rules failed: " + out);
			}
			return false;
		}
		setEnabled(ctx, true);
		return true;
	}

	/**
	 * The iptables script for the saved rules: outgoing traffic goes through the app's chain, which
	 * sends each interface to its own chain; there the allowed uids return and the rest are
	 * rejected. DNS stays open so that allowed apps can resolve names.
	 */
	public static String getRulesScript(Context ctx) {
		HashSet<Integer> wifiUids = readUids(prefs(ctx).getString(PREF_WIFI_UIDS, ""));
		HashSet<Integer> mobileUids = readUids(prefs(ctx).getString(PREF_3G_UIDS, ""));
		StringBuilder s = new StringBuilder();
		String[] chains = { CHAIN, CHAIN_WIFI, CHAIN_3G, CHAIN_REJECT };
		for (String chain : chains) {
			s.append(iptables).append(" -L ").append(chain).append(" >/dev/null 2>&1 || ").append(iptables).append(" -N ").append(chain).append(" || exit 1\n");
			s.append(iptables).append(" -F ").append(chain).append(" || exit 2\n");
		}
		s.append(iptables).append(" -D OUTPUT -j ").append(CHAIN).append(" >/dev/null 2>&1\n");
		s.append(iptables).append(" -I OUTPUT 1 -j ").append(CHAIN).append(" || exit 3\n");
		s.append(iptables).append(" -A ").append(CHAIN_REJECT).append(" -j REJECT || exit 4\n");
		s.append(iptables).append(" -A ").append(CHAIN).append(" -p udp --dport 53 -j RETURN || exit 5\n");
		for (String itf : ITFS_3G) {
			s.append(iptables).append(" -A ").append(CHAIN).append(" -o ").append(itf).append(" -j ").append(CHAIN_3G).append(" || exit 6\n");
		}
		for (String itf : ITFS_WIFI) {
			s.append(iptables).append(" -A ").append(CHAIN).append(" -o ").append(itf).append(" -j ").append(CHAIN_WIFI).append(" || exit 7\n");
		}
		appendAllowed(s, CHAIN_3G, mobileUids);
		appendAllowed(s, CHAIN_WIFI, wifiUids);
		s.append("exit 0\n");
		return s.toString();
	}

	private static void appendAllowed(StringBuilder s, String chain, HashSet<Integer> uids) {
		for (Integer uid : uids) {
			s.append(iptables).append(" -A ").append(chain).append(" -m owner --uid-owner ").append(uid).append(" -j RETURN || exit 8\n");
		}
		s.append(iptables).append(" -A ").append(chain).append(" -j ").append(CHAIN_REJECT).append(" || exit 9\n");
	}

	private static HashSet<Integer> readUids(String saved) {
		HashSet<Integer> uids = new HashSet<Integer>();
		for (String part : saved.split("\\|")) {
			if (part.length() > 0) {
				try {
					uids.add(Integer.valueOf(part));
				} catch (NumberFormatException e) {
					// a damaged entry is skipped
				}
			}
		}
		return uids;
	}
}
