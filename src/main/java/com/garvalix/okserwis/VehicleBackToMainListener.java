/*
 * Returns from the vehicle screen to MainActivity.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.view.View;

class VehicleBackToMainListener implements View.OnClickListener {

	final VehicleActivity activity;

	VehicleBackToMainListener(VehicleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, MainActivity.class);
		// CLEAR_TOP closes every activity above an existing MainActivity in the task, instead of
		// stacking a new copy on top.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}
}
