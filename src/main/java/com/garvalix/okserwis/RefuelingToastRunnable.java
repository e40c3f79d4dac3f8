/*
 * Shows the given message as a long toast over the refueling activity; as a Runnable it can be
 * posted to the UI thread.
 */
package com.garvalix.okserwis;

import android.widget.Toast;

class RefuelingToastRunnable implements Runnable {
	final EditRefuelingActivity activity;
	private final String message;

	RefuelingToastRunnable(EditRefuelingActivity a, String m) {
		this.activity = a;
		this.message = m;
	}

	@Override
	public void run() {
	    Toast.makeText(this.activity, this.message, Toast.LENGTH_LONG).show();
	}
}
