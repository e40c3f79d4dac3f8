package com.garvalix.okserwis;

import android.content.DialogInterface;
import android.widget.EditText;

class EditTextConfirmListener implements DialogInterface.OnClickListener {

	private final EditText input;
	final AddVehicleActivity activity;
	
	EditTextConfirmListener(AddVehicleActivity a, EditText field) {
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
