// Stand-in for Google's GCM client helper (push SDK): registers nothing itself; hands a push message
// intent given to the service to onMessage, and a registration intent's id to onRegistered.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

	/** Action of an incoming push message. */
	public static final String ACTION_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";
	/** Action of a registration answer; its id is in the extra "registration_id". */
	public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

	private final String[] senderIds;

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService");
		this.senderIds = senderIds;
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	protected void onDeletedMessages(Context context, int total) {
	}

	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		if (intent != null && ACTION_MESSAGE.equals(intent.getAction())
				&& intent.getExtras() != null)
			onMessage(getApplicationContext(), intent);
		else if (intent != null && ACTION_REGISTRATION.equals(intent.getAction())
				&& intent.getStringExtra("registration_id") != null)
			onRegistered(getApplicationContext(), intent.getStringExtra("registration_id"));
	}
}
