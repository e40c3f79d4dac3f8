package com.garvalix.okserwis;

import android.view.View;

class DismissDialogClickListener2 implements View.OnClickListener {
    final VehiclesListActivity activity;

    DismissDialogClickListener2(VehiclesListActivity vehiclesListActivity) {
        this.activity = vehiclesListActivity;
    }

    @Override
    public void onClick(View v) {
        // Closes the mileage popup without saving. editMileagePopup must already exist.
        activity.editMileagePopup.dismiss();
    }
}
