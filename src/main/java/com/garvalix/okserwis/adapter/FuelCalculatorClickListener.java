/*
 * Starts the fuel calculator screen on click, using the context of the VehicleListAdapter that
 * created it; no extras are put on the intent, so the tapped row is not passed on.
 */
package com.garvalix.okserwis.adapter;

import android.content.Intent;
import android.view.View;

import com.garvalix.okserwis.FuelCalculatorActivity;

class FuelCalculatorClickListener implements View.OnClickListener {

	final VehicleListAdapter adapter;
	
	FuelCalculatorClickListener(VehicleListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent(adapter.getContext(), FuelCalculatorActivity.class);
    	adapter.getContext().startActivity(intent);
	}
}
