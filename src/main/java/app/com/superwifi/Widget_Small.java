package app.com.superwifi;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;

/**
 * Home-screen widget provider; every instance shares one cached RemoteViews with a single tap
 * target.
 */
public class Widget_Small extends AppWidgetProvider {

	/**
	 * Static cache filled by getRemoteView_Small and reused by onUpdate and onReceive, so view
	 * changes carry over between updates. onUpdate clears it first.
	 */
	public static RemoteViews remoteViews = null;
	private boolean isPriorityActivated, isAutoBooster;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		System.out.println("1234 Widget Update");

		// Each update adds its click action to the cached views, so they start afresh here.
		remoteViews = null;
		RemoteViews remoteView = getRemoteView_Small(context);

		// Loops over the ids passed in and updates each of them.
		for (int i = 0; i < appWidgetIds.length; i++) {
			remoteView.setOnClickPendingIntent(R.id.image_boost_wifi, getPendingSelfIntent(context, "app_launcher"));

			appWidgetManager.updateAppWidget(appWidgetIds[i], remoteView);
		}
	}

	/**
	 * Broadcasts back to this provider with the given action. Request code 0 with
	 * FLAG_UPDATE_CURRENT means each call for the same action reuses one PendingIntent.
	 */
	protected PendingIntent getPendingSelfIntent(Context context, String action) {

		Intent intent = new Intent(context, getClass());
		intent.setAction(action);
		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);

		// Only the "app_launcher" action set in onUpdate starts the booster screen; case is
		// ignored.
		if(intent.getAction().equalsIgnoreCase("app_launcher")) {

			// Source bounds are the tapped widget's screen rectangle, passed on as the int extras
			// "top", "left", "bottom" and "right".
			Rect rect = intent.getSourceBounds();

			Intent activityIntent = new Intent(context, BoosterAnimationActivity.class);
			// NEW_TASK is required to start an activity from a receiver context; with CLEAR_TASK
			// each tap starts a fresh task.
			activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Without a position, BoosterAnimationActivity centres the animation itself.
			if (rect != null) {
				activityIntent.putExtra("top", rect.top);
				activityIntent.putExtra("left", rect.left);
				activityIntent.putExtra("bottom", rect.bottom);
				activityIntent.putExtra("right", rect.right);
			}
			context.startActivity(activityIntent);

			RemoteViews remoteViews = getRemoteView_Small(context);
			ComponentName watchWidget = new ComponentName(context, Widget_Small.class);
			AppWidgetManager appWidget = AppWidgetManager.getInstance(context);
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifiManager.getConnectionInfo();
			NetworkInfo networkInfo, networkInfo_Mobile;

			isPriorityActivated = SharedData.get_Activate_Or_Deactivate(context);
			isAutoBooster = SharedData.get_AutoBooster_Or_Priority(context);

			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);

			networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			networkInfo_Mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			boolean mobileConnected = networkInfo_Mobile != null && networkInfo_Mobile.isConnected();

			TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

			// Connection state checks only; the widget views are not changed here
			if (info != null && info.getSSID() != null && !info.getSSID().equalsIgnoreCase("")) { // If wifi network is active
				if (networkInfo.isConnected()) {
				} else if (!mobileConnected) {
				}
			} else {// if wifi network is not available or not active
				if (mobileConnected) {
				}
			}

			if (!isPriorityActivated) {
			}

			if (mobileConnected || !isAutoBooster) {
			}

			if (mobileConnected) { // if mobile network connected
			}

			// Pushes the shared views to every instance of this provider, not just the tapped one.
			appWidget.updateAppWidget(watchWidget, remoteViews);
		}
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}

	/**
	 * Creates the views from R.layout.widget_small while none are cached; later calls return the
	 * same object.
	 */
	public static RemoteViews getRemoteView_Small(Context context) {
		if (remoteViews == null) {
			remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_small);
			return remoteViews;
		} else
			return remoteViews;
	}
}
