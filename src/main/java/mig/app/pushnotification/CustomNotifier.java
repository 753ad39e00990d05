package mig.app.pushnotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a fetched push: one notification per event, with its header, text and icon; a tap
 * opens the event's button link, or the app when the event has none. Nothing is shown when the
 * details could not be fetched.
 */
public class CustomNotifier {

	public void createCustomNotification(Context context, ServerPush push) {
		if (context == null || push == null)
			return;
		List<String> eventIds = push.getEventIds();
		ArrayList<String> headers = push.getHeaders();
		if (eventIds == null || headers == null)
			return;
		ArrayList<String> texts = push.getSubheader();
		ArrayList<String> links = push.getReDirectionLink();
		ArrayList<Bitmap> icons = push.getPushIcon();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		int smallIcon = context.getApplicationInfo().icon;
		if (smallIcon == 0)
			smallIcon = android.R.drawable.stat_notify_more;

		for (int i = 0; i < headers.size(); i++) {
			String link = get(links, i);
			Intent intent = null;
			if (link != null && (link.startsWith("http://") || link.startsWith("https://")
					|| link.startsWith("market://"))) {
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
			} else {
				intent = context.getPackageManager().getLaunchIntentForPackage(
						context.getPackageName());
			}
			if (intent == null)
				intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			int notificationId = getNotificationId(eventIds, i);
			PendingIntent pendingIntent = PendingIntent.getActivity(context,
					notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

			NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
					.setSmallIcon(smallIcon)
					.setContentTitle(headers.get(i))
					.setContentText(get(texts, i))
					.setContentIntent(pendingIntent)
					.setAutoCancel(true);
			Bitmap icon = get(icons, i);
			if (icon != null)
				builder.setLargeIcon(icon);
			Notification notification = builder.build();
			notification.defaults |= Notification.DEFAULT_SOUND;
			notificationManager.notify(notificationId, notification);
		}
	}

	/** The event id when it is a number, so the same event replaces its notification. */
	private int getNotificationId(List<String> eventIds, int index) {
		try {
			return Integer.parseInt(eventIds.get(index).trim());
		} catch (Exception e) {
			return 7711 + index;
		}
	}

	private <T> T get(List<T> list, int index) {
		if (list == null || index >= list.size())
			return null;
		return list.get(index);
	}
}
