/*
 * Recomputes currentMileageEditText as vehicleMileage plus lastMileageEditText on each key
 * release, so the total follows typing in the difference field.
 */
package com.garvalix.okserwis;

import android.view.KeyEvent;
import android.view.View;

class RefuelingTotalKeyListener implements View.OnKeyListener {
	final EditRefuelingActivity activity;

	RefuelingTotalKeyListener(EditRefuelingActivity a) {
		this.activity = a;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		// Holds for any key release and for both press and release of Delete.
		if (event.getAction() == KeyEvent.ACTION_UP || (keyCode == KeyEvent.KEYCODE_DEL) || keyCode == KeyEvent.KEYCODE_DEL) {
			try {
				activity.currentMileageEditText.setText(String.valueOf(Float
						.valueOf(activity.vehicleMileage)
						+ Float.valueOf(activity.lastMileageEditText.getText()
								.toString())));
			} catch (Exception e) {

			}
		}

		// Returning false leaves the key event unconsumed, so the field still handles the
		// keystroke.
		return false;
	}

}
