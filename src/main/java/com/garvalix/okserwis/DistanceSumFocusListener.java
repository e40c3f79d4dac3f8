/*
 * When the field loses focus, sets the mileage to the vehicle's stored mileage plus the entered
 * distance, for example 12000 + 500 = 12500.0. Input that cannot be parsed is ignored.
 */
package com.garvalix.okserwis;

import android.view.View;

class DistanceSumFocusListener implements View.OnFocusChangeListener {
    final AddRefuelingActivity activity;

    DistanceSumFocusListener(AddRefuelingActivity activity) {
        this.activity = activity;
    }

    public void onFocusChange(View editText, boolean focused)
    {
        if(!focused) {
            try {
                activity.mileageEdit.setText(String.valueOf(Float.valueOf(activity.vehicleMileage) +
                        Float.valueOf(activity.lastMileageEdit.getText().toString())));
            } catch (Exception e) {
            }
        }
    }
}
