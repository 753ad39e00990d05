/*
 * Builds and posts one status-bar notification that opens MainActivity when tapped, plays the
 * default sound and is removed on tap.
 */
package app.com.superwifi;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

public class CustomNotification 
{
	private Context context;
	
	public CustomNotification(Context context)
	{
		this.context	= context;
	}
	
	public void createCustomNotification(int id, String notificationName,
			String notificationDescription, long time) 
	{
		// Intent to start the main Activity.
		Intent notificationIntent = new Intent(context, MainActivity.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		notificationIntent.setAction(Intent.ACTION_MAIN);
		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		
		// Request code 0 with FLAG_UPDATE_CURRENT makes every notification from here share one
		// PendingIntent, which is updated in place.
		PendingIntent intent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context).setSmallIcon(R.drawable.widget_wifi_icon)
				.setContentTitle(notificationName)
				.setContentText(notificationDescription)
				.setWhen(time)
				.setContentIntent(intent);
		android.app.Notification notification = mBuilder.build();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Added after build, so these flags apply to the posted notification on top of what the
		// builder set.
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// Posting with an id that is already shown replaces that notification;
		// BoosterAnimationActivity uses id 1.
		notificationManager.notify(id, notification);
	}

}
