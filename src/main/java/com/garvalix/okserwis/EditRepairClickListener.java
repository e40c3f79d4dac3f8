/*
 * Click handler that opens the service history's repair edit popup for the row given at
 * construction; the clicked view is not read.
 */
package com.garvalix.okserwis;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * Passes the row's tag on as an Integer. A tag of any other type throws ClassCastException.
 */
class EditRepairClickListener implements View.OnClickListener {

	final ServiceHistoryActivity activity;
	private final RelativeLayout layout;

	EditRepairClickListener(ServiceHistoryActivity activity, RelativeLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		activity.showEditRepairPopup((Integer) layout.getTag());
	}
}
