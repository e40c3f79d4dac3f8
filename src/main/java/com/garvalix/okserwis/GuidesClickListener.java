/*
 * Click handler on the main screen that starts the guides screen.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.view.View;

class GuidesClickListener implements View.OnClickListener {

	final MainActivity activity;

	GuidesClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.startActivity(new Intent(activity, GuidesActivity.class));
	}
}
