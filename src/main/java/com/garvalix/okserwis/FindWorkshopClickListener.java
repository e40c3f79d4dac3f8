/*
 * Click handler on the main screen that starts the workshop search screen.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.view.View;

class FindWorkshopClickListener implements View.OnClickListener {

	final MainActivity activity;

	FindWorkshopClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.startActivity(new Intent(activity, FindWorkshopActivity.class));
	}
}
