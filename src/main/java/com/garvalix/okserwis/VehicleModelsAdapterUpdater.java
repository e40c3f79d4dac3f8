/*
 * Attaches the model adapter to modelSpinner on the UI thread and, while restoreSelection is set,
 * selects the model whose name equals savedModel.
 */
package com.garvalix.okserwis;

import android.widget.ArrayAdapter;

class VehicleModelsAdapterUpdater implements Runnable {
	final VehicleModelsLoadTask loadTask;
	private final ArrayAdapter adapter;

	VehicleModelsAdapterUpdater(VehicleModelsLoadTask loadTask,
			ArrayAdapter adapter) {
		this.loadTask = loadTask;
		this.adapter = adapter;
	}

	@Override
	public void run() {
		loadTask.activity.modelSpinner.setAdapter(adapter);
		// restoreSelection is left set here so VehicleTypesAdapterUpdater can still reselect the
		// saved version; with duplicate names the last match wins.
		if (loadTask.activity.restoreSelection) {
			for (int i = 0; i < loadTask.activity.models.size(); i++) {
				if (loadTask.activity.models
						.get(i).name
						.equals(loadTask.activity.savedModel)) {
					loadTask.activity.modelSpinner.setSelection(i);
				}
			}
		}
	}
}
