/*
 * Dialog button handler that ignores which button was pressed and ends the add-vehicle screen with
 * result code 2, the code AddVehicleTask and AttachWorkshopTask also set on success.
 */
package com.garvalix.okserwis;

import android.content.DialogInterface;
import android.content.Intent;

class AddVehicleConfirmListener implements DialogInterface.OnClickListener {

	final AddVehicleActivity activity;
	
	AddVehicleConfirmListener(AddVehicleActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// report the added vehicle and close the screen
		Intent returnIntent = new Intent();
		activity.setResult(2, returnIntent);
		activity.finish();
		activity.showMessage("Pojazd zosta\u0142 dodany.");
	}

}
