package app.com.superwifi;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Sets the local time that the app reads through Calendar.getInstance() by moving the default
 * time zone; the instant stays the real one.
 */
public class TestClock {

	private static final long DAY = 24 * 60 * 60 * 1000L;
	private static final TimeZone ZONE = TimeZone.getDefault();
	private static long today = -1;

	/** Local time becomes hour:minute:01 on the given day after today's UTC date; returns its weekday. */
	public static int at(int day, int hour, int minute) {
		long now = System.currentTimeMillis();
		if (today < 0)
			today = now / DAY * DAY;
		long local = today + day * DAY + (hour * 60 + minute) * 60000L + 1000;
		TimeZone.setDefault(new SimpleTimeZone((int) (local - now), "test"));
		return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
	}

	public static void restore() {
		today = -1;
		TimeZone.setDefault(ZONE);
	}
}
