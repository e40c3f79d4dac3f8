/*
 * FLAG_ACTIVITY_CLEAR_TOP finishes the screens above an existing MainActivity in the task instead
 * of stacking another copy on top of them.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.view.View;

/**
 * Powrót do ekranu głównego z ekranu dodawania tankowania.
 */
class RefuelingHomeListener implements View.OnClickListener {
	final AddRefuelingActivity activity;

	RefuelingHomeListener(AddRefuelingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}
}
