package com.garvalix.okserwis;

import android.view.View;

class HidePickerClickListener implements View.OnClickListener {

    final EditVehicleActivity activity;

    HidePickerClickListener(EditVehicleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Same call as PickerCancelClickListener, and both pass false.
        activity.showDatePicker(view, false);
    }
}
