/*
 * Shows or hides NotificationsActivity's settings panel on each click. settingsShown must start
 * out matching the panel's visibility, or the first click changes nothing on screen.
 */
package com.garvalix.okserwis;

import android.view.View;

class SettingsToggleClickListener implements View.OnClickListener {
	final NotificationsActivity activity;
	SettingsToggleClickListener(NotificationsActivity act) { activity = act; }

	@Override
	public void onClick(View v) {
		// pokaz lub ukryj panel ustawien
		if (activity.settingsShown) {
			activity.settingsLayout.setVisibility(View.GONE);
			activity.settingsShown = false;
		}
		else {
			activity.settingsLayout.setVisibility(View.VISIBLE);
			activity.settingsShown = true;
		}
	}
}
