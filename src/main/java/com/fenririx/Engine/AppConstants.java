package com.fenririx.Engine;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The engine's shared values: server links, version, analytics mode, ads and wait-timer settings.
 */
public class AppConstants {

	public static final String ACTION_NATIVE_RECIEVER = "com.fenririx.Engine.NATIVE_RECIEVER";

	public static boolean IS_SHOW_LOG = false;
	public static boolean testing = false;
	public static boolean appPurchased = false;

	/** The purchase id of the older "remove ads" in-app item. */
	public static String OLD_INAPPID = "mig.superwifi.removeads";

	public static String appVersion = "";
	public static String user_agent = "";
	public static String updatedFileName = "SuperWiFi.apk";

	/** "1" Flurry, "2" Google Analytics, "3" both. */
	public static String analytics = "3";

	/** Days after install before ads show; null, "" or "NA" means never. */
	public static String ADS_STARTDAY = "NA";
	public static String fullAdsEnableEntry = "0";
	public static String MORE_URL = "NA";
	public static String free_apps_url = "https://play.google.com/store/apps/dev?id=0000000000000000000";
	public static String AdsHostIP = "";
	public static String cacheBgTime = "";

	public static String primaryMasterLink = "";
	public static String secondaryMasterLink = "";
	public static String thirdMasterLink = "";
	public static String primaryConfigTestingLink = "";

	/** Wait timer: "1" on; the days after install it starts; how often it shows. */
	public static String timerStatus = "0";
	public static String timerStartDay = "NA";
	public static String timerCount = "0";

	public static boolean shouldIncrementFooterSdk = false;
	public static boolean shouldIncrementInlaySdk = false;
	public static int nextSdkCounterFooter = 0;
	public static int nextSdkCounterNative = 0;
	public static List<SDKPriorityBean> FULL_SDK_LIST = new ArrayList<SDKPriorityBean>();
	public static List<SDKPriorityBean> FOOTER_SDK_LIST = new ArrayList<SDKPriorityBean>();
	public static List<SDKPriorityBean> INLAY_SDK_LIST = new ArrayList<SDKPriorityBean>();

	/** Builds the master-detail links for this package. */
	public void initURLs(Context context) {
		String query = "?pkg=" + context.getPackageName() + "&version=" + appVersion;
		primaryMasterLink = "http://master1.engine.example/masterdetail.php" + query;
		secondaryMasterLink = "http://master2.engine.example/masterdetail.php" + query;
		thirdMasterLink = "http://master3.engine.example/masterdetail.php" + query;
	}
}
