package com.garvalix.okserwis;

import android.view.View;

class ShowDatePickerClickListener implements View.OnClickListener {

    final EditVehicleActivity activity;

    ShowDatePickerClickListener(EditVehicleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Passes true. The hide and cancel listeners pass false.
        activity.showDatePicker(view, true);
    }
}
