package com.garvalix.okserwis;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
	
	final AddVehicleActivity activity;
	
	ActionClickListener(AddVehicleActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		// Any click just opens the take-over dialog; nothing is sent here.
		activity.showTakeOverDialog();
	}

}
