/*
 * Key listener on the last-distance field that fills in the total mileage as the vehicle's mileage
 * plus the typed distance.
 */
package com.garvalix.okserwis;

import android.view.KeyEvent;
import android.view.View;

class DistanceSumKeyListener implements View.OnKeyListener {
	final AddRefuelingActivity activity;
	DistanceSumKeyListener(AddRefuelingActivity act) { activity = act; }

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_UP || keyCode == KeyEvent.KEYCODE_DEL || keyCode == KeyEvent.KEYCODE_DEL) {

			try {
				// Float addition: vehicle mileage "1000" and typed "250" give 1250.0, shown as
				// "1250.0". Empty or non-numeric text throws, and the mileage field is left
				// unchanged.
				activity.mileageEdit.setText(String.valueOf(Float.valueOf(activity.vehicleMileage) + Float.valueOf(activity.lastMileageEdit.getText().toString())));
			} catch (Exception e) {
			}
		}

		// Returning false lets the field handle the key normally.
		return false;
	}
}
