/*
 * Click handler that ignores the clicked view and asks the notifications activity to show its
 * add-notification popup.
 */
package com.garvalix.okserwis;

import android.view.View;

class AddNewNotificationClickListener implements View.OnClickListener {
	final NotificationsActivity activity;
	AddNewNotificationClickListener(NotificationsActivity act) { activity = act; }

	@Override
	public void onClick(View v) {
		activity.showAddNotificationPopup();
	}
}
