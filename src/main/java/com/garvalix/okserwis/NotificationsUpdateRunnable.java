/*
 * UI-thread step after notifications load: binds the activity's adapter to the list and shows the
 * empty-list text only when there are no notifications.
 */
package com.garvalix.okserwis;

import android.view.View;

class NotificationsUpdateRunnable implements Runnable {
	final ProfileNotificationsLoadRunnable loader;
	NotificationsUpdateRunnable(ProfileNotificationsLoadRunnable l) { loader = l; }

	@Override
	public void run() {
		loader.activity.notificationsList.setAdapter(loader.activity.notificationAdapter);
		// An empty list shows the placeholder and any entry hides it, so the text matches the
		// latest load.
		if (loader.activity.notifications.size() > 0) {
			loader.activity.noNotificationsText.setVisibility(View.GONE);
		}
		else {
			loader.activity.noNotificationsText.setVisibility(View.VISIBLE);
		}
	}
}
