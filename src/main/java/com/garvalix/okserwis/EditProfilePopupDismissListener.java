/*
 * Runs whenever the verification-code popup closes, whether after a correct code or by the user.
 * It fades the profile layout back in and clears smsRequested, so the next save with a changed
 * number sends a new code.
 */
package com.garvalix.okserwis;

import android.widget.PopupWindow;

class EditProfilePopupDismissListener implements PopupWindow.OnDismissListener {
	final EditProfileActivity activity;
	
	EditProfilePopupDismissListener(final EditProfileActivity activity) {
		this.activity = activity;
	}
	
	public void onDismiss()	{													//obsluga zamkniecia okna wysuwanego
		this.activity.editProfileLayout.startAnimation(MainActivity.fadeInAnimation);	//uruchomienie animacji wyświetlania pozostałego layoutu strony
		this.activity.smsRequested = false;												//okno kodu zamkniete: kolejny zapis wysyla nowy kod
	}
}
