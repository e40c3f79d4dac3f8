/*
 * On click, asks the activity to build the settings query, then hands that query to its background
 * notification change.
 */
package com.garvalix.okserwis;

import android.view.View;

class SaveSettingsClickListener implements View.OnClickListener {
	final NotificationsActivity activity;
	SaveSettingsClickListener(NotificationsActivity act) { activity = act; }

	@Override
	public void onClick(View v) {
		activity.changeNotificationsInBackground(activity.buildSettingsQuery());
	}
}
