/*
 * Clears the chosen workshop by emptying its label and setting workshopId to "0", the value it
 * holds after clearing.
 */
package com.garvalix.okserwis;

import android.view.View;

class VehicleWorkshopClearClickListener implements View.OnClickListener {
	final EditVehicleActivity activity;

	VehicleWorkshopClearClickListener(EditVehicleActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.workshopView.setText("");
		activity.workshopId = "0";
	}
}
