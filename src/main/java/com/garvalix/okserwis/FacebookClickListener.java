/*
 * Click handler that opens the Facebook profile in the Facebook app when one handles its URI, or
 * in a browser otherwise.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class FacebookClickListener implements View.OnClickListener {

	final MainActivity activity;

	FacebookClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/motoria")));
		} catch (Exception e) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://pl-pl.facebook.com/motoria")));
		}
	}
}
