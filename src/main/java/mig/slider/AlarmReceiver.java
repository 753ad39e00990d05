/*
 * On API levels above 17, restarts the background service by calling Utility.stopSvc and then
 * startSvc whenever the alarm scheduled by MainMenu.startAlarm fires.
 */
package mig.slider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.com.superwifi.Utility;

public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (Build.VERSION.SDK_INT > 17) {
			Utility.stopSvc(context);
			Utility.startSvc(context);
		}
	}
}
