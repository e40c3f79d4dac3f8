/*
 * Opens the service history screen on click through the context of the VehicleListAdapter passed
 * in; no extras are put on the intent, so the target receives nothing about the tapped row.
 */
package com.garvalix.okserwis.adapter;

import android.content.Intent;
import android.view.View;

import com.garvalix.okserwis.ServiceHistoryActivity;

class ServiceHistoryClickListener implements View.OnClickListener {

	final VehicleListAdapter adapter;
	
	ServiceHistoryClickListener(VehicleListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent(adapter.getContext(), ServiceHistoryActivity.class);
    	adapter.getContext().startActivity(intent);
	}
}
