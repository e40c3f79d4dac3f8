/*
 * Shows a message as a long toast on NotificationsActivity; Toast needs a Looper thread, so run
 * this on the UI thread.
 */
package com.garvalix.okserwis;

import android.widget.Toast;

class NotificationsMessageRunnable implements Runnable {
	final NotificationsActivity activity;
	private final String message;
	NotificationsMessageRunnable(NotificationsActivity act, String msg) { activity = act; message = msg; }

	@Override
	public void run() {
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}
}
