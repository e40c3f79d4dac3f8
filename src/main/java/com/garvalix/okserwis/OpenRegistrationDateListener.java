package com.garvalix.okserwis;

import android.view.View;

class OpenRegistrationDateListener implements View.OnClickListener {
	
	final AddVehicleActivity activity;

	OpenRegistrationDateListener(AddVehicleActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		// Passes false like the inspection date; only the production date passes true.
		activity.showDatePicker(v, false);
	}

}
