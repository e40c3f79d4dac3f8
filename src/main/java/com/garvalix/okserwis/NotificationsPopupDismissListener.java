/*
 * Runs whenever the add-notification popup closes and replays the shared static fade-in animation
 * on the activity's root layout.
 */
package com.garvalix.okserwis;

import android.widget.PopupWindow;

class NotificationsPopupDismissListener implements PopupWindow.OnDismissListener {
	final NotificationsActivity activity;
	NotificationsPopupDismissListener(NotificationsActivity act) { activity = act; }

	@Override
	public void onDismiss() {
		activity.rootLayout.startAnimation(MainActivity.fadeInAnimation);
	}
}
