/*
 * Opens FindWorkshopActivity for a result under REQUEST_WORKSHOP, passing the extra "result" set
 * to 1; the reply returns to EditVehicleActivity under that request code.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.view.View;

class VehicleWorkshopSearchClickListener implements View.OnClickListener {
	final EditVehicleActivity activity;

	VehicleWorkshopSearchClickListener(EditVehicleActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, FindWorkshopActivity.class);
		intent.putExtra("result", 1);
		activity.startActivityForResult(intent, EditVehicleActivity.REQUEST_WORKSHOP);
	}
}
