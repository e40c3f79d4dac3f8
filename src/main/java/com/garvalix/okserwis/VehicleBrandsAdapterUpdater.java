package com.garvalix.okserwis;

import android.widget.ArrayAdapter;

class VehicleBrandsAdapterUpdater implements Runnable {
	final VehicleBrandsLoadTask loadTask;
	private final ArrayAdapter adapter;

	VehicleBrandsAdapterUpdater(VehicleBrandsLoadTask loadTask,
			ArrayAdapter adapter) {
		this.loadTask = loadTask;
		this.adapter = adapter;
	}

	@Override
	public void run() {
		loadTask.activity.brandSpinner.setAdapter(adapter);
		// Reselects the brand whose name equals savedBrand; restoreSelection stays set for the
		// model and type updaters.
		if (loadTask.activity.restoreSelection) {
			for (int i = 0; i < loadTask.activity.brands.size(); i++) {
				if (loadTask.activity.brands
						.get(i).name
						.equals(loadTask.activity.savedBrand)) {
					loadTask.activity.brandSpinner.setSelection(i);
				}
			}
		}
	}
}
