/*
 * Attaches the type adapter to typeSpinner on the UI thread and, while restoreSelection is set,
 * selects the version whose name equals savedVersion.
 */
package com.garvalix.okserwis;

import android.widget.ArrayAdapter;

class VehicleTypesAdapterUpdater implements Runnable {
	final VehicleTypesLoadTask loadTask;
	private final ArrayAdapter adapter;

	VehicleTypesAdapterUpdater(VehicleTypesLoadTask loadTask,
			ArrayAdapter adapter) {
		this.loadTask = loadTask;
		this.adapter = adapter;
	}

	@Override
	public void run() {
		loadTask.activity.typeSpinner.setAdapter(adapter);
		if (loadTask.activity.restoreSelection) {
			for (int i = 0; i < loadTask.activity.versions.size(); i++) {
				if (loadTask.activity.versions
						.get(i).name
						.equals(loadTask.activity.savedVersion))					{
					loadTask.activity.typeSpinner.setSelection(i);
				}
			}
			// Clearing restoreSelection ends the restore after its last step, so later reloads of
			// brands, models or types no longer reselect the saved names.
			loadTask.activity.restoreSelection = false;
		}
	}
}
