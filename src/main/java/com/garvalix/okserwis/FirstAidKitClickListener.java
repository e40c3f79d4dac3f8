/*
 * Click handler on the main screen that starts the first-aid screen.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.view.View;

class FirstAidKitClickListener implements View.OnClickListener {

	final MainActivity activity;

	FirstAidKitClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.startActivity(new Intent(activity, FirstAidActivity.class));
	}
}
