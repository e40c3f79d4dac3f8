/*
 * Recomputes the distance since the last record as the typed mileage minus the vehicle's stored
 * mileage while keys are pressed.
 */
package com.garvalix.okserwis;

import android.view.KeyEvent;
import android.view.View;

class DistanceDiffKeyListener implements View.OnKeyListener {
    final AddRefuelingActivity activity;

    DistanceDiffKeyListener(AddRefuelingActivity activity) {
        this.activity = activity;
    }

    public boolean onKey(View editText, int keyCode, KeyEvent event)
    {
        // Runs on every key release and on delete key events, so the difference follows the text
        // as it is edited.
        if((event.getAction() == KeyEvent.ACTION_UP)||(keyCode == KeyEvent.KEYCODE_DEL)||(keyCode == KeyEvent.KEYCODE_DEL)) {
            try {
                activity.lastMileageEdit.setText(String.valueOf(Float.valueOf(activity.mileageEdit.getText().toString()) -
                        Float.valueOf(activity.vehicleMileage)));
            } catch (Exception e) {
            }
        }
        // Returning false leaves the key unconsumed, so the field still handles it normally.
        return false;
    }
}
