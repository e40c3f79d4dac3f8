/*
 * Downloads a vehicle photo in the background and shows it scaled in the edit screen.
 * doInBackground takes the first argument as a URL string and decodes the stream into the
 * activity's photoBitmap. onPostExecute runs on the UI thread and scales that bitmap, then swaps
 * the hint for the photo, or shows an error when the bitmap is null.
 */
package com.garvalix.okserwis;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;

import java.io.InputStream;
import java.net.URL;

class VehicleImageLoadTask extends AsyncTask {

    final EditVehicleActivity activity;

    VehicleImageLoadTask(EditVehicleActivity activity) {
        this.activity = activity;
    }

    protected Bitmap downloadBitmap(String... urls) {
        try {
            // On failure the stack trace is printed and whatever photoBitmap held before is
            // returned.
            activity.photoBitmap = BitmapFactory.decodeStream((InputStream) new URL(urls[0]).getContent());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activity.photoBitmap;
    }

    protected void showBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int i;
            // scale so that the longer side is 600 px, keeping the aspect ratio
            if (width > height) {
                i = width;
                width = 600;
                // Multiplying before dividing keeps integer precision: 1200 by 800 becomes 600 by
                // 400. Smaller images are enlarged the same way.
                height = (600 * height) / i;
            } else {
                i = height;
                height = 600;
                width = (600 * width) / i;
            }
            activity.photoView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, width, height, true));
            activity.photoHint.setVisibility(View.GONE);
            // The photo view then fills its RelativeLayout parent.
            activity.photoView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        } else
            activity.showMessage("Błąd pobieranie zdjęcia.");
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return downloadBitmap((String) objects[0]);
    }

    @Override
    protected void onPostExecute(Object o) {
        showBitmap((Bitmap) o);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
