/*
 * Starts the vehicle details screen when clicked, using the owning VehicleListAdapter's context;
 * the intent has no extras identifying a vehicle.
 */
package com.garvalix.okserwis.adapter;

import android.content.Intent;
import android.view.View;

import com.garvalix.okserwis.VehicleActivity;

class VehicleClickListener implements View.OnClickListener {

	final VehicleListAdapter adapter;
	
	VehicleClickListener(VehicleListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.getContext(), VehicleActivity.class);
    	adapter.getContext().startActivity(intent);
	}
}
