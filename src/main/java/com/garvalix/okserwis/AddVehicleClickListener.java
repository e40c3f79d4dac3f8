/*
 * Opens AddVehicleActivity from the vehicle list when clicked.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.view.View;

class AddVehicleClickListener implements View.OnClickListener {
    final VehiclesListActivity activity;

    AddVehicleClickListener(VehiclesListActivity vehiclesListActivity) {
        this.activity = vehiclesListActivity;
    }

    @Override
    public void onClick(View v) {
        // wywolanie aktywnosci dodawania pojazdu do listy
        Intent intent = new Intent(activity, AddVehicleActivity.class);
        // Request code 1 marks this launch, so the vehicle list can recognise the add screen's
        // result in its activity-result callback.
        activity.startActivityForResult(intent, 1);
    }
}
