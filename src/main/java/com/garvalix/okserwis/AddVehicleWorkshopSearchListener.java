/*
 * Click handler that opens the workshop search screen from the add-vehicle screen and waits for
 * its result.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.view.View;

class AddVehicleWorkshopSearchListener implements View.OnClickListener {
	
	final AddVehicleActivity activity;

	AddVehicleWorkshopSearchListener(AddVehicleActivity o) {
		activity = o;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, FindWorkshopActivity.class);
		// The int extra "result" set to 1 is left for FindWorkshopActivity to read.
		intent.putExtra("result", 1);
		// Request code 2 identifies this launch when the result comes back in onActivityResult.
		activity.startActivityForResult(intent, AddVehicleActivity.REQUEST_WORKSHOP);
	}

}
