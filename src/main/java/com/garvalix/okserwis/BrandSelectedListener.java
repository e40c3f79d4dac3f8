package com.garvalix.okserwis;

import android.view.View;
import android.widget.AdapterView;

class BrandSelectedListener implements AdapterView.OnItemSelectedListener {
	
	final AddVehicleActivity activity;

	BrandSelectedListener(AddVehicleActivity a) {
		activity = a;
	}
	
	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		// Position indexes the brand list; startLoadModels runs on every selection, the initial one
		// included.
		activity.startLoadModels(position);
	}

	@Override
	public void onNothingSelected(AdapterView parent) {

	}

}
