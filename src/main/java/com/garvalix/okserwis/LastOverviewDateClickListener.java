/*
 * Click handler that opens the vehicle edit screen's date picker for the last overview date.
 */
package com.garvalix.okserwis;

import android.view.View;

class LastOverviewDateClickListener implements View.OnClickListener {

    final EditVehicleActivity activity;

    LastOverviewDateClickListener(EditVehicleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Passes true. The valid overview and insurance listeners pass false.
        activity.showDatePicker(view, true);
    }
}
