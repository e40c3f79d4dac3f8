package com.garvalix.okserwis;

import android.content.Intent;
import android.view.View;

/**
 * Opens the gallery to pick the vehicle photo; onActivityResult reads it under REQUEST_PHOTO.
 */
class ClickListener implements View.OnClickListener {

	final AddVehicleActivity activity;

	ClickListener(AddVehicleActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		activity.startActivityForResult(intent, AddVehicleActivity.REQUEST_PHOTO);
	}

}
