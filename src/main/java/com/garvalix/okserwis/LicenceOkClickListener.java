/*
 * Click handler for accepting the licence: it records acceptance and closes the popup.
 */
package com.garvalix.okserwis;

import android.view.View;

class LicenceOkClickListener implements View.OnClickListener {

	final MainActivity activity;

	LicenceOkClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// licencja zaakceptowana: nie pokazuj jej wiecej
		activity.preferences2.edit().putBoolean("licence_accept", true).commit();
		activity.licencePopup.dismiss();
	}
}
