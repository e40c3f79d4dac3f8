/*
 * Recomputes lastMileageEditText as currentMileageEditText minus vehicleMileage on each key
 * release, so the difference follows typing without waiting for focus loss.
 */
package com.garvalix.okserwis;

import android.view.KeyEvent;
import android.view.View;

class RefuelingDifferenceKeyListener implements View.OnKeyListener {
	final EditRefuelingActivity activity;

	RefuelingDifferenceKeyListener(EditRefuelingActivity a) {
		this.activity = a;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		// Holds for any key release and for both press and release of Delete; e.g. current 1500
		// and vehicleMileage 1200 give 300.0.
		if (event.getAction() == KeyEvent.ACTION_UP || (keyCode == KeyEvent.KEYCODE_DEL) || keyCode == KeyEvent.KEYCODE_DEL) {
			try {
				activity.lastMileageEditText
						.setText(String.valueOf(Float.valueOf(activity.currentMileageEditText
								.getText().toString())
								- Float.valueOf(activity.vehicleMileage)));
			} catch (Exception e) {

			}
		}
		// Returning false leaves the key event unconsumed, so the field still handles the
		// keystroke.
		return false;
	}
}
