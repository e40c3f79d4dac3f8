/*
 * Click handler in AddVehicleActivity that passes straight on to showTakeOverDialog, whichever
 * view was clicked.
 */
package com.garvalix.okserwis;

import android.view.View;

class TakeOverClickListener implements View.OnClickListener {
	
	final AddVehicleActivity activity;
	
	TakeOverClickListener(AddVehicleActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		// Any click just opens the take-over dialog; nothing is sent here.
		activity.showTakeOverDialog();
	}

}
