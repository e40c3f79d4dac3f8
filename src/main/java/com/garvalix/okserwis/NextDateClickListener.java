/*
 * Date field click on one repair row in AddRepairActivity: the row index fixed at construction
 * goes to showDatePicker along with the tapped view, so each row has its own listener instance.
 */
package com.garvalix.okserwis;

import android.view.View;

class NextDateClickListener implements View.OnClickListener {
    private final int position;
    final AddRepairActivity activity;

    NextDateClickListener(AddRepairActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Opens the date picker for the repair row at this position. false limits which day is
        // accepted.
        activity.showDatePicker(view, position, false);
    }
}
