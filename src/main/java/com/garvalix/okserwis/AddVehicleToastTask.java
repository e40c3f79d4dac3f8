/*
 * Runnable that shows a fixed message as a long toast on the add-vehicle activity.
 */
package com.garvalix.okserwis;

import android.widget.Toast;

/**
 * Shows message as a long toast with the activity as context.
 */
class AddVehicleToastTask implements Runnable {
	
	/**
	 * Set once in the constructor, so the toast text never changes.
	 */
	private final String message;
	final AddVehicleActivity activity;

	AddVehicleToastTask(AddVehicleActivity activity, String msg) {
		this.activity = activity;
		this.message = msg;
	}

	@Override
	public void run() {
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();	
	}

}
