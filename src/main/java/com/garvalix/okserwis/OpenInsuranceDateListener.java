/*
 * Hands the clicked view to AddVehicleActivity.showDatePicker, so the picker works on whichever
 * view this listener is attached to.
 */
package com.garvalix.okserwis;

import android.view.View;

class OpenInsuranceDateListener implements View.OnClickListener {
	
	final AddVehicleActivity activity;

	OpenInsuranceDateListener(AddVehicleActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		// Passes false like the valid overview date; only the last overview date passes true.
		activity.showDatePicker(v, false);
	}

}
