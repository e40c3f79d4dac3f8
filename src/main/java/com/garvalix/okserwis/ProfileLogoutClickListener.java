/*
 * Logout button handler: stores false under "login" in the activity's preferences, then calls the
 * activity's logout.
 */
package com.garvalix.okserwis;

import android.view.View;

class ProfileLogoutClickListener implements View.OnClickListener {
	final ProfileActivity activity;
	
	ProfileLogoutClickListener(ProfileActivity act) { activity = act; }

	@Override
	public void onClick(View v) {
		activity.preferencesEditor = activity.preferences.edit();
        activity.preferencesEditor.putBoolean("login", false);
        // commit writes synchronously, so the flag is stored before logout runs.
        activity.preferencesEditor.commit();
        
		activity.logout();
	}
}
