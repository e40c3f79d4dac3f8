/*
 * Shows the given message as a long toast over the registration activity, wrapped in a runnable so
 * it can be posted to the UI thread.
 */
package com.garvalix.okserwis;

import android.widget.Toast;

class RegisterToastRunnable implements Runnable {
	final RegisterActivity activity;
	private final String message;
	RegisterToastRunnable(RegisterActivity act, String msg) { activity = act; message = msg; }

	@Override
	public void run() {
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}
}
