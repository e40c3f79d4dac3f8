/*
 * Spinner listener that copies the selected engine version's capacity and horse power into the
 * activity's text views, reading activity.versions at the spinner position.
 */
package com.garvalix.okserwis;

import android.view.View;
import android.widget.AdapterView;

class TypeSelectedListener implements AdapterView.OnItemSelectedListener {

	final AddVehicleActivity activity;
	
	TypeSelectedListener(AddVehicleActivity a) {
		activity = a;
	}
	
	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		activity.engineVersionView.setText((activity.versions.get(position)).capacity);
		// The " KM" suffix is stripped, so "90 KM" shows as "90".
		activity.enginePowerView.setText((activity.versions.get(position)).horsePower.replace(" KM", ""));
	}

	@Override
	public void onNothingSelected(AdapterView parent) {

	}

}
