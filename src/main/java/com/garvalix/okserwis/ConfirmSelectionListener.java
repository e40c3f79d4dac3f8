package com.garvalix.okserwis;

import android.content.DialogInterface;

class ConfirmSelectionListener implements DialogInterface.OnClickListener {

	private final int vehicleId;
	private final int workshopId;
	final AddVehicleActivity activity;
	
	ConfirmSelectionListener(AddVehicleActivity a, int vId, int wId) {
		activity = a;
		vehicleId = vId;
		workshopId = wId;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Ids fixed when the dialog was built; any button here starts the workshop assignment.
		activity.startAttachWorkshop(vehicleId, workshopId);
	}
}
