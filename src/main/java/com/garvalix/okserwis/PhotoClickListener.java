package com.garvalix.okserwis;

import android.content.Intent;
import android.view.View;

/**
 * Opens the gallery to pick a new vehicle photo; onActivityResult reads it under REQUEST_PHOTO.
 */
class PhotoClickListener implements View.OnClickListener {

	final EditVehicleActivity activity;

	PhotoClickListener(EditVehicleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		activity.startActivityForResult(intent, EditVehicleActivity.REQUEST_PHOTO);
	}
}
