/*
 * Opens the activity's date picker for the clicked view, passing the current date text split on
 * hyphens into day, month and year parts.
 */
package com.garvalix.okserwis;

import android.view.View;

class AddExpenseDateClickListener implements View.OnClickListener {
	final AddExpenseActivity activity;

	AddExpenseDateClickListener(AddExpenseActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.showDatePicker(v,
		activity.dateText.getText().toString().split("-"));
	}
}
