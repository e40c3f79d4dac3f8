package com.garvalix.okserwis;

import android.view.View;

class OpenProductionDateListener implements View.OnClickListener {
	
	final AddVehicleActivity activity;

	OpenProductionDateListener(AddVehicleActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		// Only the production date passes true; the other date fields pass false.
		activity.showDatePicker(v, true);
	}

}
