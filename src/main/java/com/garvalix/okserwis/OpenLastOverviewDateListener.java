/*
 * Hands the clicked view to AddVehicleActivity.showDatePicker, so the picker works on whichever
 * view carries this listener.
 */
package com.garvalix.okserwis;

import android.view.View;

class OpenLastOverviewDateListener implements View.OnClickListener {
	
	final AddVehicleActivity activity;

	OpenLastOverviewDateListener(AddVehicleActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		// Only the last overview date passes true; the other date fields pass false.
		activity.showDatePicker(v, true);
	}

}
