/*
 * Opens the workshop search with startActivityForResult and request code 1.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.view.View;

class RegisterFindWorkshopClickListener implements View.OnClickListener {
	final RegisterActivity activity;
	RegisterFindWorkshopClickListener(RegisterActivity act) { activity = act; }

	@Override
	public void onClick(View v) {
		Intent i = new Intent(activity, FindWorkshopActivity.class);
		// The "result" extra is set to 1 for the search screen to read; the chosen workshop comes
		// back through the activity's result callback.
		i.putExtra("result", 1);
		activity.startActivityForResult(i, 1);
	}
}
