/*
 * Returns from the vehicle list to MainActivity. CLEAR_TOP closes every activity above an existing
 * MainActivity in the task, instead of stacking a new copy on top.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.view.View;

class VehiclesListMainClickListener implements View.OnClickListener {

	final VehiclesListActivity activity;

	VehiclesListMainClickListener(VehiclesListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}
}
