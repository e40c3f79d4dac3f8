/*
 * Opens the workshop visit screen on click via the context of the VehicleListAdapter given at
 * construction; the intent carries no extras, so no vehicle is identified to the target.
 */
package com.garvalix.okserwis.adapter;

import android.content.Intent;
import android.view.View;

import com.garvalix.okserwis.WorkshopVisitActivity;

class WorkshopVisitClickListener implements View.OnClickListener {

	final VehicleListAdapter adapter;
	
	WorkshopVisitClickListener(VehicleListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent(adapter.getContext(), WorkshopVisitActivity.class);
    	adapter.getContext().startActivity(intent);
	}
}
