/*
 * Click handler that opens one chooser combining a gallery pick and a camera capture, both
 * answered through the activity's onActivityResult.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

/**
 * Lets the user take the vehicle photo with the camera (saved to the temp file onActivityResult
 * reads when no data comes back) or pick one from the gallery, under REQUEST_PHOTO.
 */
class AddVehiclePhotoClickListener implements View.OnClickListener {

	final AddVehicleActivity activity;

	AddVehiclePhotoClickListener(AddVehicleActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes its full image to the activity's image file, so the result for that
		// path may carry no data.
		camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.getImageFile(activity)));
		Intent gallery = new Intent(Intent.ACTION_GET_CONTENT);
		gallery.setType("image/*");
		Intent chooser = Intent.createChooser(gallery, "Zdjęcie pojazdu");
		// EXTRA_INITIAL_INTENTS adds the camera as an extra entry ahead of the gallery apps.
		chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] {camera});
		activity.startActivityForResult(chooser, AddVehicleActivity.REQUEST_PHOTO);
	}

}
