/*
 * Posted by LoadVehicleTypesTask through runOnUiThread; it only installs the prepared version-name
 * adapter on the activity's typeSpinner.
 */
package com.garvalix.okserwis;

import android.widget.ArrayAdapter;

class SetTypesAdapterTask implements Runnable {
	
	private final ArrayAdapter<String> adapter;
	final LoadVehicleTypesTask loader;
	
	SetTypesAdapterTask(LoadVehicleTypesTask o, ArrayAdapter<String> ar) {
		loader = o;
		adapter = ar;
	}
	
	// populate spinner with type data
	@Override
	public void run() {
		loader.activity.typeSpinner.setAdapter(adapter);
	}

}
