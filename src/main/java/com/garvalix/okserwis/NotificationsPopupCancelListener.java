/*
 * Click handler that only closes the activity's add-notification popup; nothing is passed on to
 * the activity.
 */
package com.garvalix.okserwis;

import android.view.View;

class NotificationsPopupCancelListener implements View.OnClickListener {
	final NotificationsActivity activity;
	NotificationsPopupCancelListener(NotificationsActivity act) { activity = act; }

	@Override
	public void onClick(View v) {
		activity.addNotificationPopup.dismiss();
	}
}
