/*
 * Opens the vehicle edit screen from VehicleActivity and waits for a result.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.view.View;

class EditVehicleClickListener implements View.OnClickListener {

	final VehicleActivity activity;

	EditVehicleClickListener(VehicleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, EditVehicleActivity.class);
		// Request code 1 is what VehicleActivity's onActivityResult receives when
		// EditVehicleActivity returns.
		activity.startActivityForResult(intent, 1);
	}
}
