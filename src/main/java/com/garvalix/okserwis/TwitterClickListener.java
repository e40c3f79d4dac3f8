/*
 * Tries the Twitter app's own URI scheme first. When no activity handles it, startActivity throws
 * and the catch opens the same profile in a browser instead.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class TwitterClickListener implements View.OnClickListener {

	final MainActivity activity;

	TwitterClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=motoria")));
		} catch (Exception e) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/motoria")));
		}
	}
}
