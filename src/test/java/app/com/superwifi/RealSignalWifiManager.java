package app.com.superwifi;

import android.net.wifi.WifiManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiManager;

/**
 * Robolectric gives every signal the same level; this shadow maps the dBm level to a level the
 * way Android does (-100 dBm and below is 0, -55 dBm and above is the top level).
 */
@Implements(WifiManager.class)
public class RealSignalWifiManager extends ShadowWifiManager {

	@Implementation
	protected static int calculateSignalLevel(int rssi, int numLevels) {
		if (rssi <= -100)
			return 0;
		if (rssi >= -55)
			return numLevels - 1;
		return (rssi + 100) * (numLevels - 1) / 45;
	}
}
