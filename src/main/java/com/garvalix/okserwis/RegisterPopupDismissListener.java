/*
 * Runs whenever the registration popup closes: it replays the fade-in on the root layout and
 * resets smsRequested.
 */
package com.garvalix.okserwis;

import android.widget.PopupWindow;

class RegisterPopupDismissListener implements PopupWindow.OnDismissListener {
	final RegisterActivity activity;
	RegisterPopupDismissListener(RegisterActivity act) { activity = act; }

	@Override
	public void onDismiss() {
		// Uses the same static animation object that MainActivity holds for other screens.
		activity.rootLayout.startAnimation(MainActivity.fadeInAnimation);
		// okno kodu zamkniete: kolejne "utworz konto" wysyla nowy kod
		activity.smsRequested = false;
	}
}
