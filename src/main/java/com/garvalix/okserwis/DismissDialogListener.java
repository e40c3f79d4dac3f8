/*
 * Dialog button handler that closes its dialog and does nothing else, whichever button is pressed.
 */
package com.garvalix.okserwis;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

	final AddVehicleActivity activity;
	
	DismissDialogListener(AddVehicleActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
