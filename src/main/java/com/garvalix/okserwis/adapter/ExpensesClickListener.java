/*
 * Opens the expenses screen when a vehicle row's expenses button is tapped, starting it from the
 * owning adapter's context; the intent carries no extras identifying the vehicle.
 */
package com.garvalix.okserwis.adapter;

import android.content.Intent;
import android.view.View;

import com.garvalix.okserwis.ExpensesActivity;

class ExpensesClickListener implements View.OnClickListener {

	final VehicleListAdapter adapter;
	
	ExpensesClickListener(VehicleListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent(adapter.getContext(), ExpensesActivity.class);
    	adapter.getContext().startActivity(intent);
	}
}
