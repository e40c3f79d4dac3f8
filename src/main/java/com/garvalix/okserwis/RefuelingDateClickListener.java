/*
 * Opens the refueling date picker for the clicked view, passing the shown date text split on
 * hyphens into its parts.
 */
package com.garvalix.okserwis;

import android.view.View;

class RefuelingDateClickListener implements View.OnClickListener {
	final EditRefuelingActivity activity;

	RefuelingDateClickListener(EditRefuelingActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.showDatePicker(v,
		activity.dateTextView.getText().toString().split("-"));
	}
}
