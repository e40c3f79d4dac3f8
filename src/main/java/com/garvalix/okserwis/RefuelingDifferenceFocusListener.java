/*
 * On losing focus, sets lastMileageEditText to the current mileage typed in currentMileageEditText
 * minus the vehicle's stored mileage.
 */
package com.garvalix.okserwis;

import android.view.View;

class RefuelingDifferenceFocusListener implements
		View.OnFocusChangeListener {
	final EditRefuelingActivity activity;

	RefuelingDifferenceFocusListener(EditRefuelingActivity a) {
		this.activity = a;
	}

	@Override
	public void onFocusChange(View v, boolean fl) {
		if (!fl) {
			// Any parse failure, such as an empty field, leaves lastMileageEditText unchanged.
			try {
				activity.lastMileageEditText
						.setText(String.valueOf(Float.valueOf(activity.currentMileageEditText
								.getText().toString())
								- Float.valueOf(activity.vehicleMileage)));
			} catch (Exception e) {

			}
		}
	}
}
