/*
 * Passes the clicked view on to AddVehicleActivity.showDatePicker, so the picker works on the view
 * this listener is attached to.
 */
package com.garvalix.okserwis;

import android.view.View;

class OpenValidOverviewDateListener implements View.OnClickListener {

	final AddVehicleActivity activity;
	
	OpenValidOverviewDateListener(AddVehicleActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		// Passes false, same as insurance; only the last overview date passes true.
		activity.showDatePicker(v, false);
	}

}
