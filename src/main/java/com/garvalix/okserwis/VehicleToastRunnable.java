/*
 * Shows a long toast with the given text and is meant to be posted through runOnUiThread from
 * worker threads.
 */
package com.garvalix.okserwis;

import android.widget.Toast;

class VehicleToastRunnable implements Runnable {

	final VehicleActivity activity;
	private final String message;

	VehicleToastRunnable(VehicleActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}
}
