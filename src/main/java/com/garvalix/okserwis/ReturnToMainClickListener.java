/*
 * Same navigation as the first-aid home button, here from FuelCalculatorActivity. CLEAR_TOP
 * finishes the activities above an existing MainActivity, so returning home does not pile up
 * screens.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.view.View;

class ReturnToMainClickListener implements View.OnClickListener
{
	final FuelCalculatorActivity activity;
	
	ReturnToMainClickListener(FuelCalculatorActivity fuelCalculatorActivity)
	{
		activity = fuelCalculatorActivity;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(activity, MainActivity.class);	    			
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);						   			
		activity.startActivity(intent);
	}
}
