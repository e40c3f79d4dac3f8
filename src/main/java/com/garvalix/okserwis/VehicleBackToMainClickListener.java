/*
 * Returns to MainActivity on click; FLAG_ACTIVITY_CLEAR_TOP closes the activities above an
 * existing MainActivity in the task instead of stacking a new one.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.view.View;

class VehicleBackToMainClickListener implements View.OnClickListener {
	final EditVehicleActivity activity;

	VehicleBackToMainClickListener(EditVehicleActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}
}
