/*
 * Holds one shared set of boolean flags that other classes read and set to decide when data must
 * be reloaded; every flag starts true. getinstance returns the same object until more than 30
 * minutes have passed, then builds a fresh one. That resets all flags to true, so each cached item
 * is fetched again.
 */
package mig.app.inapp;

import android.content.Context;

public class ServicesStaus {

	private boolean inAppStatus = true;
	private boolean appListStatus = true;
	private boolean historyStatus = true;
	private boolean isAnalyticsStatus = true;
	private boolean isProFreeStatus = true;
	private boolean isFetchCoin = true;

	/**
	 * Minute count since the epoch at which the current instance was made; static, like the
	 * instance it times.
	 */
	private static int timeToFetch = 0;

	private ServicesStaus() {
	}

	public boolean isFetchCoin() {
		return isFetchCoin;
	}

	public void setFetchCoin(boolean isFetchCoin) {
		this.isFetchCoin = isFetchCoin;
	}

	private static ServicesStaus status = null;

	// Recreates the cached status flags when missing or older than 30 minutes
	protected static ServicesStaus getinstance(Context context) {
		// Example: timeToFetch 1000 keeps the instance through minute 1030 and replaces it at
		// minute 1031.
		int currenttime = (int) (System.currentTimeMillis() / (60 * 1000));
		System.out.println("Hello ServicesStaus.getinstance() " + currenttime
				+ " " + timeToFetch);
		if ((status == null) || (currenttime > timeToFetch + 30)) {
			status = null;
			status = new ServicesStaus();
			timeToFetch = currenttime;
		}

		return status;
	}

	protected static void close() {

	}

	protected boolean isInAppStatus() {
		return inAppStatus;
	}

	protected void setInAppStatus(boolean inAppStatus) {
		this.inAppStatus = inAppStatus;
	}

	protected boolean isAppListStatus() {
		return appListStatus;
	}

	protected void setAppListStatus(boolean appListStatus) {
		this.appListStatus = appListStatus;
	}

	protected boolean isHistoryStatus() {
		return historyStatus;
	}

	protected void setHistoryStatus(boolean historyStatus) {
		this.historyStatus = historyStatus;
	}

	protected boolean isAnalyticsStatus() {
		return isAnalyticsStatus;
	}

	protected void setAnalyticsStatus(boolean isAnalyticsStatus) {
		this.isAnalyticsStatus = isAnalyticsStatus;
	}

	public boolean isProFreeStatus() {
		return isProFreeStatus;
	}

	public void setProFreeStatus(boolean isProFreeStatus) {
		this.isProFreeStatus = isProFreeStatus;
	}
	
	}
