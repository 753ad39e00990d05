package app.com.superwifi;

import android.net.TrafficStats;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTrafficStats;

/** Robolectric answers -1 for every app's traffic; this shadow gives each uid the counters a test sets. */
@Implements(TrafficStats.class)
public class AppTrafficStats extends ShadowTrafficStats {

	private static final Map<Integer, long[]> COUNTERS = new HashMap<Integer, long[]>();

	public static void set(int uid, long sent, long received) {
		COUNTERS.put(uid, new long[] {sent, received});
	}

	public static void clear() {
		COUNTERS.clear();
	}

	@Implementation
	protected static long getUidTxBytes(int uid) {
		return COUNTERS.containsKey(uid) ? COUNTERS.get(uid)[0] : 0;
	}

	@Implementation
	protected static long getUidRxBytes(int uid) {
		return COUNTERS.containsKey(uid) ? COUNTERS.get(uid)[1] : 0;
	}
}
