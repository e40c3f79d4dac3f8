package com.garvalix.okserwis;

import android.view.View;

class SaveVehicleClickListener implements View.OnClickListener {

	final AddVehicleActivity activity;
	
	SaveVehicleClickListener(AddVehicleActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		// Both mandatory fields are checked before acting, so each gets its error background, not
		// just the first.
		Boolean check = true;
		// check if year and registration fields populated
		if (activity.yearEdit.getText().toString().equals("")) {
			activity.yearEdit.setBackgroundResource(R.drawable.bcg_space_wrong);
			check = false;
		} else
			activity.yearEdit.setBackgroundResource(R.drawable.bcg_space2);
		if (activity.registrationEdit.getText().toString().equals("")) {
			activity.registrationEdit.setBackgroundResource(R.drawable.bcg_space_wrong);
			check = false;
		} else
			activity.registrationEdit.setBackgroundResource(R.drawable.bcg_space2);

		// Padding is reapplied because setBackgroundResource replaces the view's padding with the
		// drawable's.
		activity.yearEdit.setPadding(activity.paddingBottom, activity.paddingBottom, activity.paddingBottom, activity.paddingBottom);
		activity.registrationEdit.setPadding(activity.paddingBottom, activity.paddingBottom, activity.paddingBottom, activity.paddingBottom);

		// send the request only if all fields are valid
		if (check) {
			if (activity.validateVin()) {

				String lastInspection = activity.lastOverviewView.getText().toString();

				if (!lastInspection.equals("")) { // make sure the last inspection date is not in the future
					
					// Text is "dd-MM-yyyy" as DateSetListener writes it; both dates are compared as
					// yyyyMMdd numbers, with month + 1 because activity.month is zero-based.
					if( Integer.valueOf(lastInspection.split("-")[2]) * 10000 + Integer.valueOf(lastInspection.split("-")[1]) * 100
							+ Integer.valueOf(lastInspection.split("-")[0]) > activity.year * 10000 + (activity.month + 1) * 100 + activity.day ) {
						activity.showMessage("Data ostatniego przegl\u0105du nie mo\u017ce pochodzi\u0107 z przysz\u0142o\u015bci.");
						return;
					}
				}
				activity.startAddVehicle(activity.buildRequestUrl());
			}
		} else
			activity.showMessage("Uzupe\u0142nij pola obowi\u0105zkowe...");
	}

}
