/*
 * Checks a newly entered vehicle mileage from the edit popup and saves it only when it is higher
 * than the previous value.
 */
package com.garvalix.okserwis;

import android.view.View;
import android.widget.EditText;

class MileageConfirmClickListener implements View.OnClickListener {

    private final EditText input;
    private final String previousMileage;
    private final int vehicleId;
    final VehiclesListActivity activity;

    MileageConfirmClickListener(VehiclesListActivity activity, EditText input, String previousMileage, int vehicleId) {
        this.activity = activity;
        this.input = input;
        this.previousMileage = previousMileage;
        this.vehicleId = vehicleId;
    }

    @Override
    public void onClick(View v) {
        // The popup is closed first, so it is gone whichever branch follows.
        activity.editMileagePopup.dismiss();

        // Empty input is rejected with the same message as a mileage that is too low.
        if (input.getText().toString().equals("")) {
            activity.showMessage("Aktualizowany przebieg musi by\u0107 wy\u017cszy od poprzedniego.");
            return;
        }

        // A previous mileage stored as the text "null" means no value was known, so any non-empty
        // entry is saved.
        if (!input.getText().toString().equals("") && previousMileage.equals("null")) {
            activity.saveMileage(vehicleId, input.getText().toString());
            return;
        }

        // Both sides are parsed as floats; e.g. 1200 against 1150.5 is saved, while 1150 against
        // 1150 is refused because the new value must be strictly greater.
        if (Float.valueOf(input.getText().toString()) > Float.valueOf(previousMileage))
            activity.saveMileage(vehicleId, input.getText().toString());
        else
            activity.showMessage("Aktualizowany przebieg musi by\u0107 wy\u017cszy od poprzedniego.");
    }
}
