/*
 * Shows the given message as a long toast over the profile activity, wrapped in a runnable so it
 * can be posted to the UI thread.
 */
package com.garvalix.okserwis;

import android.widget.Toast;

class ProfileToastRunnable implements Runnable {
	final ProfileActivity activity;
	private final String message;
	ProfileToastRunnable(ProfileActivity act, String msg) { activity = act; message = msg; }

	@Override
	public void run() {
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}
}
