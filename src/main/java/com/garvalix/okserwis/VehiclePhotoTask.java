/*
 * Downloads the vehicle photo in the background, keeps it in the activity's photoBitmap, and on
 * the UI thread scales it so its longer side equals the photoHeight resource before showing it.
 */
package com.garvalix.okserwis;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;

import com.garvalix.okserwis.network.ServerRequest;

class VehiclePhotoTask extends AsyncTask<String, Void, Bitmap> {

	final VehicleActivity activity;

	VehiclePhotoTask(VehicleActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		try {
			activity.photoBitmap = ServerRequest.requestBitmap(
					activity.getApplicationContext(), params[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If the download throws, this returns whatever photoBitmap already held, which may be
		// null or an earlier bitmap.
		return activity.photoBitmap;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		if (result != null) {
			int hMax = activity.getResources().getInteger(R.integer.photoHeight);
			int w = result.getWidth();
			int h = result.getHeight();
			int newW;
			int newH;
			// scale so that the longer side equals photoHeight
			if (w > h) {
				// Integer arithmetic, with the multiplication done first. Example: 800x600 with
				// hMax 300 gives newH 600*300/800 = 225 and newW 300.
				newH = h * hMax / w;
				newW = hMax;
			} else {
				newW = w * hMax / h;
				newH = hMax;
			}
			activity.photoTextView.setVisibility(View.GONE);
			activity.photoView.setImageBitmap(Bitmap.createScaledBitmap(result,
					newW, newH, true));
			// The view and its container are both set to hMax high, whatever the scaled height of
			// the image.
			activity.photoView
					.setLayoutParams(new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							hMax));
			activity.photoLayout
					.setLayoutParams(new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							hMax));
		} else
			activity.showMessage("Błąd pobieranie zdjęcia.");
	}
}
