/*
 * Answers the sale confirmation. Only the positive button starts VehicleActivity.sellVehicle.
 */
package com.garvalix.okserwis;

import android.content.DialogInterface;

class SellConfirmListener implements DialogInterface.OnClickListener {

	final SellVehicleClickListener owner;

	SellConfirmListener(SellVehicleClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			owner.activity.sellVehicle();
			break;

		// The negative button and any other button do nothing here, and the AlertDialog closes
		// itself after the click.
		case DialogInterface.BUTTON_NEGATIVE:
			break;

		default:
			break;
		}
	}
}
