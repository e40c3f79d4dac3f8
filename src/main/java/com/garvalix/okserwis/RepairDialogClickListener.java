package com.garvalix.okserwis;

import android.content.DialogInterface;

// answers the dialog shown before a repair is sent; both buttons send it, each with its own flag
class RepairDialogClickListener implements DialogInterface.OnClickListener {

	final SubmitRepairListener owner;
	
	RepairDialogClickListener(SubmitRepairListener outer) {
		owner = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			// Positive sends the repairs JSON with flag true and also sets VehiclesListActivity.needsRefresh;
			// negative sends false and leaves it unchanged. Other buttons do nothing.
			owner.activity.sendRepair(owner.activity.buildAddRepairUrl(owner.activity.buildRepairsJson(), true));
			VehiclesListActivity.needsRefresh = true;
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			owner.activity.sendRepair(owner.activity.buildAddRepairUrl(owner.activity.buildRepairsJson(), false));
			break;
		}

	}

}
