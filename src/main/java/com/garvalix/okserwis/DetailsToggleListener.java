/*
 * Accordion-style toggle for the service history rows: at most one row's details panel is expanded
 * at a time, and the activity's expandedDetails field records which one.
 */
package com.garvalix.okserwis;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

class DetailsToggleListener implements View.OnClickListener {

	final ServiceHistoryActivity activity;
	private final RelativeLayout layout;

	DetailsToggleListener(ServiceHistoryActivity activity,
			RelativeLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		// Collapses whichever panel is open, including this row's own panel, before deciding what
		// to show.
		if (activity.expandedDetails != null)
			ServiceHistoryActivity.hide(activity.expandedDetails);

		LinearLayout details = (LinearLayout) layout
				.findViewById(R.id.ll_details);
		// Trace: tapping an open row hides it twice and clears the field, while tapping a closed
		// row shows its panel and makes it the new expandedDetails.
		if (details != activity.expandedDetails) {
			ServiceHistoryActivity.show(details);
			activity.expandedDetails = details;
		} else {
			ServiceHistoryActivity.hide(details);
			activity.expandedDetails = null;
		}
	}
}
