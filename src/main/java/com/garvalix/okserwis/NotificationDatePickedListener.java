/*
 * Writes the date picked in the dialog back into its text view as day, month and year separated by
 * dashes.
 */
package com.garvalix.okserwis;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

class NotificationDatePickedListener implements DatePickerDialog.OnDateSetListener {
	final NotificationsActivity activity;
	private final TextView dateView;
	NotificationDatePickedListener(NotificationsActivity act, TextView view) { activity = act; dateView = view; }

	@Override
	public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
		// wybrana data jako dd-MM-yyyy
		String dateString = "";
		if (dayOfMonth < 10) {
			dateString += 0;
		}
		dateString += dayOfMonth + "-";
		// DatePicker months start at 0, hence the +1. Day 5 and month 2 give "05-03-" followed by
		// the year, which is never padded.
		if (month + 1 < 10) {
			dateString += 0;
		}
		dateString += (month + 1) + "-";
		dateString += year;
		dateView.setText(dateString);
	}
}
