package com.garvalix.okserwis;

import android.view.View;

class PickerCancelClickListener implements View.OnClickListener {

    final EditVehicleActivity activity;

    PickerCancelClickListener(EditVehicleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Same call as HidePickerClickListener, and both pass false.
        activity.showDatePicker(view, false);
    }
}
