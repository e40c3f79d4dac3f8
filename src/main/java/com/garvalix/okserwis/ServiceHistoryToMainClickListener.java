/*
 * Leaves service history for the main screen; CLEAR_TOP closes the activities above an existing
 * main screen in the task instead of stacking a second copy.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.view.View;

class ServiceHistoryToMainClickListener implements View.OnClickListener {
	final ServiceHistoryActivity activity;
	ServiceHistoryToMainClickListener(ServiceHistoryActivity act) { activity = act; }

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}
}
