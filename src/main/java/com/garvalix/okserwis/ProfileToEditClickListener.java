/*
 * Opens the profile editor with startActivityForResult and request code 1, so the profile
 * activity's result callback runs when the editor closes.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.view.View;

class ProfileToEditClickListener implements View.OnClickListener {
	final ProfileActivity activity;
	ProfileToEditClickListener(ProfileActivity act) { activity = act; }

	@Override
	public void onClick(View v) {
		Intent i = new Intent(activity, EditProfileActivity.class);
		activity.startActivityForResult(i, 1);
	}
}
