/*
 * Checks the repair description typed into a popup and, if it is not empty, closes the popup and
 * sends the text as a correction for the given repair. An empty field shows a message, and the
 * popup stays open.
 */
package com.garvalix.okserwis;

import android.view.View;
import android.widget.EditText;

class DescriptionSubmitListener implements View.OnClickListener {

	final ServiceHistoryActivity activity;
	private final EditText text;
	private final int repairId;

	DescriptionSubmitListener(ServiceHistoryActivity activity, EditText text,
			int repairId) {
		this.activity = activity;
		this.text = text;
		this.repairId = repairId;
	}

	@Override
	public void onClick(View v) {
		// Only an exactly empty string is refused, so text made only of spaces still passes and is
		// sent.
		if (text.getText().toString().equals(""))
			activity.showMessage("Pole opisu nie może pozostać puste...");
		else {
			// The popup is dismissed before the request URL is built, so the popup is already gone
			// when the correction goes out.
			activity.popupWindow.dismiss();
			activity.sendRepairCorrection(activity.buildEditRepairUrl(repairId, text.getText().toString()));
		}
	}
}
