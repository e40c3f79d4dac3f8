/*
 * Opens ExpensesActivity on top of VehicleActivity with an Intent that carries no extras and does
 * not wait for a result.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.view.View;

class ExpensesClickListener implements View.OnClickListener {

	final VehicleActivity activity;

	ExpensesClickListener(VehicleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ExpensesActivity.class);
		activity.startActivity(intent);
	}
}
