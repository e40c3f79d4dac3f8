/*
 * The OK button of the sale-code dialog: it closes the dialog, marks the vehicle list for refresh,
 * and closes the vehicle screen.
 */
package com.garvalix.okserwis;

import android.content.DialogInterface;

class SellCodeOkListener implements DialogInterface.OnClickListener {

	final SellCodeDialogRunnable owner;

	SellCodeOkListener(SellCodeDialogRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.owner.activity.sellCodeDialog.dismiss();
		// Static flag, set before finish, so that VehiclesListActivity can check it when it comes
		// back.
		VehiclesListActivity.needsRefresh = true;
		owner.owner.activity.finish();
	}
}
