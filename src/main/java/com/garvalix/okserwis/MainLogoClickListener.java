/*
 * Opens the fixed site address behind the logo through ACTION_VIEW, so whichever app handles web
 * links shows it.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class MainLogoClickListener implements View.OnClickListener {

	final MainActivity activity;

	MainLogoClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.motoria.example/")));
	}
}
