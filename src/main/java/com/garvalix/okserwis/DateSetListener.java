/*
 * Writes the picked date into the given view as "dd-MM-yyyy", the form SaveVehicleClickListener
 * splits on "-" when it compares dates.
 */
package com.garvalix.okserwis;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

class DateSetListener implements DatePickerDialog.OnDateSetListener {

	private final View dateView;
	final AddVehicleActivity activity;
	
	DateSetListener(AddVehicleActivity a, View field) {
		activity = a;
		dateView = field;
	}
	
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// add leading zeros to date components
		String date = "";
		date += dayOfMonth < 10 ? (date + 0) : "";
		date += dayOfMonth + "-";
		// DatePicker months start at 0, hence the + 1; day 5 and monthOfYear 2 give "05-03-"
		// followed by the year.
		date += monthOfYear + 1 < 10 ? "0" : "";
		date += (monthOfYear + 1) + "-" + year;
		((TextView) dateView).setText(date);
	}

}
