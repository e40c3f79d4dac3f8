/*
 * Runnable that shows the main activity's licence popup when run.
 */
package com.garvalix.okserwis;

class LicencePopupRunnable implements Runnable {

	final MainActivity activity;

	LicencePopupRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showLicencePopup();
	}
}
