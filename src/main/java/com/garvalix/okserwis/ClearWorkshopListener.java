/*
 * Click handler that drops the chosen workshop by emptying its name field and setting workshopId
 * back to 0.
 */
package com.garvalix.okserwis;

import android.view.View;

class ClearWorkshopListener implements View.OnClickListener {

	final AddVehicleActivity activity;
	
	ClearWorkshopListener(AddVehicleActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		activity.workshopName.setText("");
		activity.workshopId = 0;

	}

}
