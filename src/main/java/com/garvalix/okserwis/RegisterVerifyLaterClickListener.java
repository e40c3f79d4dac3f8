package com.garvalix.okserwis;

import android.view.View;

class RegisterVerifyLaterClickListener implements View.OnClickListener {
	final RegisterActivity activity;
	RegisterVerifyLaterClickListener(RegisterActivity act) { activity = act; }

	@Override
	public void onClick(View v) {
		activity.verificationPopup.dismiss();
		activity.submitRegistration(activity.provinceSpinner.getSelectedItemPosition() - 1, false);
	}
}
