package com.garvalix.okserwis;

import android.view.View;

/**
 * Closes the refueling popup.
 */
class DismissDialogClickListener implements View.OnClickListener
{
	final FuelCalculatorActivity activity;
	
	DismissDialogClickListener(FuelCalculatorActivity fuelCalculatorActivity)
	{
		activity = fuelCalculatorActivity;
	}

	@Override
	public void onClick(View v)
	{	
		activity.refuelingPopup.dismiss();
	}
}
