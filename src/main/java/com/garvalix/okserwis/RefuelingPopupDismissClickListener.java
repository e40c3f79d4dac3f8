/*
 * Closes FuelCalculatorActivity's refuelingPopup; the field must already hold the popup when the
 * button is clicked, or the call throws NullPointerException.
 */
package com.garvalix.okserwis;

import android.view.View;

/**
 * Closes the refueling popup.
 */
class RefuelingPopupDismissClickListener implements View.OnClickListener
{
	final FuelCalculatorActivity activity;
	
	RefuelingPopupDismissClickListener(FuelCalculatorActivity fuelCalculatorActivity)
	{
		activity = fuelCalculatorActivity;
	}

	@Override
	public void onClick(View v)
	{	
		activity.refuelingPopup.dismiss();
	}
}
