/*
 * Only starts the animation on rootLayout. MainActivity.fadeInAnimation is a static shared across
 * screens, so it must be created before any popup here closes.
 */
package com.garvalix.okserwis;

import android.widget.PopupWindow;

/**
 * When the popup closes, the activity content fades back in with the shared animation.
 */
class ServiceHistoryPopupDismissListener implements PopupWindow.OnDismissListener {

	final ServiceHistoryActivity activity;

	ServiceHistoryPopupDismissListener(ServiceHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.rootLayout.startAnimation(MainActivity.fadeInAnimation);
	}
}
