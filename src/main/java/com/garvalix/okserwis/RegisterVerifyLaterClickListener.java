/*
 * Skip button of the code popup: closes it and registers with hasTelephone false, so the submit
 * step sends an empty telephone.
 */
package com.garvalix.okserwis;

import android.view.View;

class RegisterVerifyLaterClickListener implements View.OnClickListener {
	final RegisterActivity activity;
	RegisterVerifyLaterClickListener(RegisterActivity act) { activity = act; }

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
		activity.registerAccount(activity.spinnerProvince.getSelectedItemPosition() - 1, false);
	}
}
