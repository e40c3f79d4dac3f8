package com.garvalix.okserwis;

import android.content.Intent;
import android.view.View;

class ProfileToMainClickListener implements View.OnClickListener {
	final ProfileActivity activity;
	ProfileToMainClickListener(ProfileActivity act) { activity = act; }

	@Override
	public void onClick(View v) {
		Intent i2 = new Intent(activity, MainActivity.class);
		i2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(i2);
	}
}
