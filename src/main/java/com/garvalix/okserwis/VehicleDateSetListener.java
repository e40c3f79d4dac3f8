/*
 * Writes the date chosen in the dialog into the view given at construction, as dd-MM-yyyy text
 * with day and month zero-padded to two digits.
 */
package com.garvalix.okserwis;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

class VehicleDateSetListener implements DatePickerDialog.OnDateSetListener {
	final EditVehicleActivity activity;
	private final View dateView;

	VehicleDateSetListener(EditVehicleActivity a, View v) {
		this.activity = a;
		dateView = v;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// Formats the date as dd-MM-yyyy
		String date = "";
		if (dayOfMonth < 10)
			date += 0;
		date += dayOfMonth + "-";
		// DatePicker months are zero-based, hence the +1; e.g. dayOfMonth 5 and monthOfYear 2 give
		// the prefix 05-03-.
		if (monthOfYear + 1 < 10)
			date += 0;
		date += (monthOfYear + 1) + "-" + year;
		((TextView) dateView).setText(date);
	}
}
