package com.garvalix.okserwis;

import android.content.DialogInterface;

class ConfirmSelectionListener implements DialogInterface.OnClickListener {

	private final int brandIndex;
	private final int modelIndex;
	final AddVehicleActivity activity;
	
	ConfirmSelectionListener(AddVehicleActivity a, int bIndex, int mIndex) {
		activity = a;
		brandIndex = bIndex;
		modelIndex = mIndex;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Indexes fixed when the dialog was built; any button here starts the model load.
		activity.startLoadModels(brandIndex, modelIndex);
	}
}
