/*
 * Opens EditRefuelingActivity for the refueling at the list position captured at construction, and
 * waits for its result under request code 1.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.view.View;

class EditRefuelingClickListener implements View.OnClickListener
{
	final FuelCalculatorActivity activity;
	private final int position;
			
	EditRefuelingClickListener(FuelCalculatorActivity fuelCalculatorActivity, int pos)
	{
		activity = fuelCalculatorActivity;
		position = pos;
	}

	@Override
	public void onClick(View v)
	{	
		Intent intent = new Intent(activity, EditRefuelingActivity.class);
		
		intent.putExtra("position", position);
		
		activity.startActivityForResult(intent, 1);
	}
}
