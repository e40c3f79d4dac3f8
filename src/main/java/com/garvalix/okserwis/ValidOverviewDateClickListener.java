/*
 * Opens the edit screen's date picker for whichever view was clicked; only the activity is kept,
 * so one instance can serve any view.
 */
package com.garvalix.okserwis;

import android.view.View;

class ValidOverviewDateClickListener implements View.OnClickListener {

    final EditVehicleActivity activity;

    ValidOverviewDateClickListener(EditVehicleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Same call as InsuranceDateClickListener, and both pass false.
        activity.showDatePicker(view, false);
    }
}
