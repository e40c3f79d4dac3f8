/*
 * The ImageView is stored in a field during doInBackground and used in onPostExecute on the UI
 * thread. Any exception, including the UncheckedIOException that requestBitmap throws on a failed
 * download, becomes null. A successful download is also kept in ServerRequest's image map.
 */
package com.garvalix.okserwis.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.garvalix.okserwis.network.ServerRequest;

/**
 * Downloads the image at a URL off the UI thread and shows it in an ImageView. Parameters:
 * execute(Context, ImageView, String url). A failed download leaves the view as it was.
 */
public class ImageLoadTask extends AsyncTask<Object, Void, Bitmap> {

	ImageView imageView;

	@Override
	protected Bitmap doInBackground(Object... params) {
		imageView = (ImageView) params[1];
		try {
			return ServerRequest.requestBitmap((Context) params[0], (String) params[2]);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
