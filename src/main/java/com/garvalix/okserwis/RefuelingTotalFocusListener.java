/*
 * On losing focus, sets currentMileageEditText to vehicleMileage plus lastMileageEditText, the
 * inverse of the difference calculation.
 */
package com.garvalix.okserwis;

import android.view.View;

class RefuelingTotalFocusListener implements
		View.OnFocusChangeListener {
	final EditRefuelingActivity activity;

	RefuelingTotalFocusListener(EditRefuelingActivity a) {
		this.activity = a;
	}

	@Override
	public void onFocusChange(View v, boolean fl) {
		if (!fl) {
			// Unparsable input leaves the total untouched; e.g. 1200 plus 300 gives 1500.0.
			try {
				activity.currentMileageEditText.setText(String.valueOf(Float
						.valueOf(activity.vehicleMileage)
						+ Float.valueOf(activity.lastMileageEditText.getText()
								.toString())));
			} catch (Exception e) {

			}
		}
	}

}
