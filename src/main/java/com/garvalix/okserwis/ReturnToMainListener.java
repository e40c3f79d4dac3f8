/*
 * Button handler that leaves the add-vehicle screen for MainActivity.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.view.View;

class ReturnToMainListener implements View.OnClickListener {

	final AddVehicleActivity activity;
	
	ReturnToMainListener(AddVehicleActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		// redirect to MainActivity
		Intent intent = new Intent(activity, MainActivity.class);
		// When MainActivity is already in the task, CLEAR_TOP drops the screens above it from the
		// back stack.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}

}
