package com.garvalix.okserwis;

import android.content.Intent;
import android.view.View;

class OpenWorkshopFinderListener2 implements View.OnClickListener {
	
	final AddVehicleActivity activity;

	OpenWorkshopFinderListener2(AddVehicleActivity o) {
		activity = o;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, FindWorkshopActivity.class);
		intent.putExtra("result", 1);
		// Request code 2 identifies this launch when the result comes back in onActivityResult.
		activity.startActivityForResult(intent, 2);
	}

}
