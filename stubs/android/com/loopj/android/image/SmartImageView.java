// Stand-in for com.loopj.android.image.SmartImageView (android-smart-image-view), which cannot be
// had here: an ImageView that loads the image at a URL off the UI thread (setImageUrl only, no cache).
package com.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SmartImageView extends ImageView {

	public SmartImageView(Context context) {
		super(context);
	}

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Downloads the image on a worker thread and shows it once it arrives; a failure shows nothing. */
	public void setImageUrl(final String url) {
		// Earlier downloads are not cancelled, so a slower one can land last in a reused view; the
		// library cancels the previous task.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					final Bitmap bitmap;
					try (InputStream in = connection.getInputStream()) {
						bitmap = BitmapFactory.decodeStream(in);
					} finally {
						connection.disconnect();
					}
					if (bitmap != null) {
						post(new Runnable() {
							@Override
							public void run() {
								setImageBitmap(bitmap);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
