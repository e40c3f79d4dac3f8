/*
 * Validates the vehicle form and, if it passes, sends the edit built by buildEditUrl. The checks
 * run in order: year and registration must be filled, then the VIN must pass, then the mileage
 * must not fall below previousMileage, then the last-overview date must not lie after today. The
 * first failing check stops the save.
 */
package com.garvalix.okserwis;

import android.view.View;

class VehicleSaveClickListener implements View.OnClickListener {
	final EditVehicleActivity activity;

	VehicleSaveClickListener(EditVehicleActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(View v) {
		// Both required fields are checked before deciding, so every empty one is highlighted at
		// once.
		boolean form_control = true;
		
		if (activity.yearField.getText().toString().equals(""))
		{
			activity.yearField.setBackgroundResource(R.drawable.bcg_space_wrong);
			form_control = false;
		}
		else
		{
			activity.yearField.setBackgroundResource(R.drawable.bcg_space2);
		}
		
		if (activity.registrationField.getText().toString().equals(""))
		{
			activity.registrationField.setBackgroundResource(R.drawable.bcg_space_wrong);
			form_control = false;
		}
		else
		{
			activity.registrationField.setBackgroundResource(R.drawable.bcg_space2);
		}		
		
		// Padding is reapplied after setBackgroundResource, because a new background drawable can
		// replace the view's padding.
		activity.yearField.setPadding(activity.paddingBottom, activity.paddingBottom, activity.paddingBottom, activity.paddingBottom);
		activity.registrationField.setPadding(activity.paddingBottom, activity.paddingBottom, activity.paddingBottom, activity.paddingBottom);
		
		if (form_control)
		{
			// isVinValid decides on its own; when it returns false, this method sends nothing and
			// shows no message of its own.
			if(activity.isVinValid())
			{
				// Empty mileage skips this check; otherwise it must be at least previousMileage, the
				// mileage loaded from the server.
				if(activity.mileageField.getText().toString().equals("") || (Float.valueOf(
						activity.mileageField.getText()
						.toString()) >= activity.previousMileage))
				{
					String lastOverviewDate = activity.lastOverviewDateView.getText().toString();
					
					// An empty last-overview date skips the future-date check.
					if (lastOverviewDate.equals(""))
					{
						activity.sendEdit(activity.buildEditUrl());
					}
					else
					{
						// Parts are day [0], month [1], year [2]; initMonth is zero-based, hence
						// the +1. Any date after today (compared as yyyyMMdd) is rejected.
						if(Integer.valueOf(lastOverviewDate.split("-")[2])*10000 + Integer.valueOf(lastOverviewDate.split("-")[1])*100
								+ Integer.valueOf(lastOverviewDate.split("-")[0]) > activity.initYear*10000 + (activity.initMonth+1)*100 + activity.initDay)
						{
							activity.showMessage("Data ostatniego przeglądu nie może pochodzić z przyszłości.");			
						}
						else
						{
							activity.sendEdit(activity.buildEditUrl());
						}
					}
				}
				else
				{
					// Shown when the typed mileage is below previousMileage.
					activity.showMessage("Obecny przebieg nie może być niższy od poprzedniego.");
				}
			}
		}
		else
		{
			// Shown when year or registration is empty, before the VIN and mileage are checked.
			activity.showMessage("Uzupełnij pola obowiązkowe...");
		}		
	}
}
