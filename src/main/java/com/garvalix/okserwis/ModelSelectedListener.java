/*
 * Spinner listener that starts loading engine types for the model at the selected position, the
 * initial selection included; losing the selection does nothing.
 */
package com.garvalix.okserwis;

import android.view.View;
import android.widget.AdapterView;

class ModelSelectedListener implements AdapterView.OnItemSelectedListener {
	
	final AddVehicleActivity activity;
	
	ModelSelectedListener (AddVehicleActivity a) {
		activity = a;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		activity.startLoadTypes(position);
	}

	@Override
	public void onNothingSelected(AdapterView parent) {

	}

}
