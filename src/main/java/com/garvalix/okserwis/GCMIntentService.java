/*
 * Push messaging service built on GCMBaseIntentService, whose callbacks run when the device
 * registers and when a message arrives.
 */
package com.garvalix.okserwis;

import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;

/**
 * The app's push service: a registered device id goes to the server, a push message is broadcast to
 * the screen that shows it (LoginNotificationReceiver).
 */
public class GCMIntentService extends GCMBaseIntentService {

	/**
	 * Action of the internal broadcast; a receiver must filter on this exact string to get
	 * messages.
	 */
	static final String DISPLAY_MESSAGE_ACTION = "com.garvalix.okserwis.DISPLAY_MESSAGE";

	public GCMIntentService() {
		super("YOUR_SENDER_ID");
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		// The new registration id is handed to LoginActivity to send in the background.
		LoginActivity.sendInBackground(context, registrationId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Intent displayIntent = new Intent(DISPLAY_MESSAGE_ACTION);
		// Only the "message" extra is passed on, and it is null when the push lacks it.
		displayIntent.putExtra("message", intent.getStringExtra("message"));
		context.sendBroadcast(displayIntent);
	}
}
