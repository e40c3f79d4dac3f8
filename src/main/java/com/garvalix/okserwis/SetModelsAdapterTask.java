/*
 * Posted by LoadVehicleModelsTask through runOnUiThread; it only installs the prepared model-name
 * adapter on the activity's modelSpinner.
 */
package com.garvalix.okserwis;

import android.widget.ArrayAdapter;

class SetModelsAdapterTask implements Runnable {

	private final ArrayAdapter<String> adapter;
	final LoadVehicleModelsTask loader;
	
	SetModelsAdapterTask(LoadVehicleModelsTask o, ArrayAdapter<String> ar) {
		loader = o;
		adapter = ar;
	}
	
	// populate spinner with model data
	@Override
	public void run() {
		loader.activity.modelSpinner.setAdapter(adapter);
	}

}
