/*
 * Click handler that opens the vehicle edit screen's date picker for the insurance date, with
 * false as the flag.
 */
package com.garvalix.okserwis;

import android.view.View;

class InsuranceDateClickListener implements View.OnClickListener {

    final EditVehicleActivity activity;

    InsuranceDateClickListener(EditVehicleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Same call as ValidOverviewDateClickListener, and both pass false.
        activity.showDatePicker(view, false);
    }
}
