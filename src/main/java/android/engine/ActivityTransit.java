package android.engine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.TextView;

import com.fenririx.Engine.AppConstants;
import com.fenririx.Engine.EngineIO;
import com.fenririx.Engine.Engine_SharedPreference;

import app.com.superwifi.LoginDb;
import app.com.superwifi.R;

/**
 * Wait-timer screen: it counts down the seconds set for this showing and then closes itself;
 * Back does nothing while it counts. shouldShowWaitTimer decides whether it opens; it reads and
 * writes only the engine's stored settings, so it can be called on an instance that was never
 * started as a screen.
 */
public class ActivityTransit extends Activity {

	/** Seconds to wait when the stored wait-timer table has no entry for this showing. */
	private static final int DEFAULT_WAIT_SECONDS = 3;

	private TextView txtViewForWaitTimer;
	private int secondsLeft;
	private Handler handler;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			secondsLeft--;
			if (secondsLeft <= 0) {
				finish();
			} else {
				showSecondsLeft();
				handler.postDelayed(this, 1000);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.engine_wait_timer);
		txtViewForWaitTimer = (TextView) findViewById(R.id.txtViewForWaitTimer);
		handler = new Handler();

		Engine_SharedPreference sharedData = new Engine_SharedPreference(this);
		// shouldShowAsPerCount has already counted this showing, so it is the count minus one.
		secondsLeft = getWaitSeconds(sharedData.getWaitTimer(),
				Math.max(0, sharedData.getWaitCounteNew() - 1));
		showSecondsLeft();
		handler.postDelayed(tick, 1000);
	}

	private void showSecondsLeft() {
		txtViewForWaitTimer.setText(String.valueOf(secondsLeft));
	}

	@Override
	public void onBackPressed() {
		if (secondsLeft <= 0) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			handler.removeCallbacks(tick);
		}
	}

	/**
	 * The wait for showing number showIndex of the day. waitTimer holds comma-separated
	 * "count:seconds" pairs: "3:5,5:8" waits 5 s for the first 3 showings and 8 s for the next 5.
	 * Past the table, or when it cannot be read, the wait is DEFAULT_WAIT_SECONDS.
	 */
	static int getWaitSeconds(String waitTimer, int showIndex) {
		try {
			String[] pairs = waitTimer.split(",");
			int upTo = 0;
			for (int i = 0; i < pairs.length; i++) {
				String[] pair = pairs[i].split(":");
				upTo += Integer.parseInt(pair[0].trim());
				if (showIndex < upTo) {
					return Integer.parseInt(pair[1].trim());
				}
			}
		} catch (Exception e) {
		}
		return DEFAULT_WAIT_SECONDS;
	}

	/**
	 * In this order, any step can say no: the navigation counter is raised and saved on every
	 * call, and nothing shows until it reaches the wait-nav setting (then it goes back to 0); the
	 * timer status must be "1"; the start day must be a whole number of days that have passed
	 * since install; then the per-day count decides. Any exception gives false.
	 */
	public boolean shouldShowWaitTimer(Context context) {
		try {
			Engine_SharedPreference sharedData = new Engine_SharedPreference(context);
			AppConstants.timerStatus = sharedData.gettimerStatus();

			int curntWaitNav = sharedData.getWaitCurntNav();
			curntWaitNav++;
			sharedData.setWaitCurntNav(curntWaitNav);
			if (curntWaitNav < sharedData.getWaitNav()) {
				return false;
			}
			sharedData.setWaitCurntNav(0);

			if (!AppConstants.timerStatus.equals("1")) {
				return false;
			}
			AppConstants.timerStartDay = sharedData.gettimerStartDay();
			AppConstants.timerCount = sharedData.gettimerCount();
			if (AppConstants.timerStartDay == null || AppConstants.timerStartDay.equals("")
					|| AppConstants.timerStartDay.equalsIgnoreCase("NA")) {
				return false;
			}
			int delayDays = Integer.parseInt(AppConstants.timerStartDay);
			long installationDate = new EngineIO(context).getInstallationTime();
			long diffInDays = (System.currentTimeMillis() - installationDate) / 86400000L;
			if (diffInDays < delayDays) {
				return false;
			}
			return shouldShowAsPerCount(context, sharedData);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * A day or more after the stored start, the window restarts and the day's count goes back to
	 * 0; the very first call stamps the start. A wait-timer setting of "0" or "NA"
	 * turns the timer off; otherwise it shows, and is counted, while the day's count is below
	 * timerCount. Users with a normal purchase never get it.
	 */
	private boolean shouldShowAsPerCount(Context context, Engine_SharedPreference sharedData) {
		long currentDate = System.currentTimeMillis();
		String startTime = sharedData.getWaitTimerTime();
		if (startTime.equals("0")) {
			sharedData.setWaitTimerTime(currentDate);
		} else if ((currentDate - Long.parseLong(startTime)) / 86400000L >= 1) {
			sharedData.setWaitTimerTime(currentDate);
			sharedData.setWaitCounteNew(0);
		}
		String waitTimerVal = sharedData.getWaitTimer();
		if (waitTimerVal.equals("0") || waitTimerVal.equals("NA")) {
			return false;
		}
		int totalShow = sharedData.getWaitCounteNew();
		int maxShow = Integer.parseInt(AppConstants.timerCount);
		if (totalShow >= maxShow) {
			return false;
		}
		if (LoginDb.GetNormalPurched(context).equalsIgnoreCase("yes")) {
			return false;
		}
		sharedData.setWaitCounteNew(totalShow + 1);
		return true;
	}
}
