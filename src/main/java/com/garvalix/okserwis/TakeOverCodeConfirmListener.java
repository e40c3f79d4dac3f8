/*
 * Reads the EditText it was built with at click time, so later edits are included, and hands the
 * text to the activity's startSubmitTakeOver.
 */
package com.garvalix.okserwis;

import android.content.DialogInterface;
import android.widget.EditText;

class TakeOverCodeConfirmListener implements DialogInterface.OnClickListener {

	private final EditText input;
	final AddVehicleActivity activity;
	
	TakeOverCodeConfirmListener(AddVehicleActivity a, EditText field) {
		activity = a;
		input = field;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any dialog button wired to this submits the typed key, including an empty one.
		String key = input.getText().toString();
		activity.startSubmitTakeOver(key);
	}
}
