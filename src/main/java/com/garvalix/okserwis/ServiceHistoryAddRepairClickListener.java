/*
 * Opens the add-repair screen with startActivityForResult and request code 1, so the history
 * activity's result callback runs when that screen closes.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.view.View;

class ServiceHistoryAddRepairClickListener implements View.OnClickListener {
	final ServiceHistoryActivity activity;
	ServiceHistoryAddRepairClickListener(ServiceHistoryActivity act) { activity = act; }

	@Override
	public void onClick(View v) {
		Intent i = new Intent(activity, AddRepairActivity.class);
		activity.startActivityForResult(i, 1);
	}
}
