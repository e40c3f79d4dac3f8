/*
 * Opens the notifications screen with a plain start, so the profile stays beneath it on the back
 * stack and no result is expected.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.view.View;

class ProfileToNotificationsClickListener implements View.OnClickListener {
	final ProfileActivity activity;
	ProfileToNotificationsClickListener(ProfileActivity act) { activity = act; }

	@Override
	public void onClick(View v) {
		Intent i = new Intent(activity, NotificationsActivity.class);
		activity.startActivity(i);
	}
}
