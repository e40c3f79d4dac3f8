/*
 * Click handler for declining the licence: it closes the popup, then finishes the main activity.
 */
package com.garvalix.okserwis;

import android.view.View;

class LicenceCancelClickListener implements View.OnClickListener {

	final MainActivity activity;

	LicenceCancelClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// bez akceptacji licencji aplikacja zostaje zamknieta
		activity.licencePopup.dismiss();
		activity.finish();
	}
}
