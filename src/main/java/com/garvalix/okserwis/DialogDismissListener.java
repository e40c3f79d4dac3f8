/*
 * The activity's popupWindow must already be set when a click arrives, because onClick uses it
 * directly.
 */
package com.garvalix.okserwis;

import android.view.View;

/**
 * Closes activity.popupWindow without saving anything.
 */
class DialogDismissListener implements View.OnClickListener {

	final ServiceHistoryActivity activity;

	DialogDismissListener(ServiceHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
	}
}
