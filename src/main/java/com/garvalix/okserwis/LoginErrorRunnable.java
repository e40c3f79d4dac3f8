/*
 * Shows a login error as a long toast; Toast needs a Looper thread, so post this to the UI thread.
 */
package com.garvalix.okserwis;

import android.widget.Toast;

class LoginErrorRunnable implements Runnable {

	final LoginActivity activity;
	private final String message;

	LoginErrorRunnable(LoginActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}
}
