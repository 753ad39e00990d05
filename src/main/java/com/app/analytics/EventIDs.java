/*
 * Holds string ids for app features, grouped by the menu they belong to, along with in-app
 * purchase helpers that report nothing as bought. Both status queries answer false to the listener
 * at once, getIsAllPurchased returns false, and the remaining methods return without doing
 * anything.
 */
package com.app.analytics;

import android.content.Context;
import android.os.TransactionTooLargeException;

public class EventIDs
{
	//Advance Data Statistics
	public final static String Data_Graph = "Data3786";
	public final static String Data_Summary = "Data2446";
	public final static String Data_Firewall = "Data5948";
	public final static String Data_Analytics = "Data4152";

	//Advance network Tool
	public final static String Check_Speed = "Check7852";
	public final static String Check_Speed_Logs = "Logs0035";
 	public final static String Network_Spy = "Network7632";
	public final static String VPN = "VPN7743";
	public final static String Hotspots = "Hotspots8364";
	public final static String Share_Internet = "Share2612";
	public final static String Remove_Ads = "Remove0714";
	public final static String Radar = "Radar3505";
	public final static String Track_My_IP = "Network1236";
	public final static String WhoIs = "Who9151";

	public final static String Activity_Log = "Activity4597";


	//Advance Security Tool
	public final static String Password_Recovery = "Password0816";

	//Create Widget
	public final static String Auto_Booster = "Auto0486";
	public final static String Priority_Order = "Preferred5164";
	public final static String Used_Wifi = "Used7214";
	public final static String OpenNet_Policies = "Policies7934";

    public final static String Scheduler = "WiFi1701";
 	public final static String All_Features = "All2368";


	/**
	 * The listener is called on the caller's thread before this method returns, so callers get no
	 * later, asynchronous answer.
	 */
	public static void getInAppStatus(Context context, String id, InAppListener inAppListener) {
		inAppListener.finish(false);
	}

	/**
	 * Answers just as getInAppStatus does: synchronously, with false.
	 */
	public static void getInAppStatus_service(Context context, String id, InAppListener inAppListener) {
		inAppListener.finish(false);
	}

	public static void setRegistration(Context context, String pid, String duc, String old_remove_id,
			long old_user_installation_time) {
	}

	/**
	 * Always false, so code gated on a full purchase never unlocks through this check.
	 */
	public static boolean getIsAllPurchased(Context context) {
		return false;
	}

	public static void startInApp(Context context) throws TransactionTooLargeException {
	}

 	public static void startAppList(Context context) throws TransactionTooLargeException {
	}

	public static void setTileAddClick(Context context, String key) {
	}

}
