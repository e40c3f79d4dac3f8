/*
 * Launches EditVehicleActivity for a result from the activity held by the parent
 * VehicleItemClickListener, so the result returns to that activity's onActivityResult.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.view.View;

class VehiclesListEditClickListener implements View.OnClickListener {
    final VehicleItemClickListener parent;

    VehiclesListEditClickListener(VehicleItemClickListener vehicleItemClickListener) {
        this.parent = vehicleItemClickListener;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(parent.activity, EditVehicleActivity.class);
        // Request code 1 is the same one the add-vehicle listener uses. No vehicle id goes in this
        // intent.
        parent.activity.startActivityForResult(intent, 1);
    }
}
