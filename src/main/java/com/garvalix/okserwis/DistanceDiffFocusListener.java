/*
 * When the field loses focus, sets the distance since the last record to the entered mileage minus
 * the vehicle's stored mileage, for example 12500 - 12000 = 500.0. Input that cannot be parsed is
 * ignored.
 */
package com.garvalix.okserwis;

import android.view.View;

class DistanceDiffFocusListener implements View.OnFocusChangeListener {
    final AddRefuelingActivity activity;

    DistanceDiffFocusListener(AddRefuelingActivity activity) {
        this.activity = activity;
    }

    public void onFocusChange(View editText, boolean focused)
    {
        if(!focused) {
            try {
                activity.lastMileageEdit.setText(String.valueOf(Float.valueOf(activity.mileageEdit.getText().toString()) -
                        Float.valueOf(activity.vehicleMileage)));
            } catch (Exception e) {
            }
        }
    }
}
