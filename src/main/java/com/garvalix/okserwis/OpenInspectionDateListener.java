package com.garvalix.okserwis;

import android.view.View;

class OpenInspectionDateListener implements View.OnClickListener {

	final AddVehicleActivity activity;
	
	OpenInspectionDateListener(AddVehicleActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		// Passes false, same as registration; only the production date passes true.
		activity.showDatePicker(v, false);
	}

}
