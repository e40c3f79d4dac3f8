/*
 * Spinner listener that reloads the edit screen's types for the model at the chosen position on
 * every selection change.
 */
package com.garvalix.okserwis;

import android.view.View;
import android.widget.AdapterView;

class EditModelSelectedListener implements AdapterView.OnItemSelectedListener {

    final EditVehicleActivity activity;

    EditModelSelectedListener(EditVehicleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position,
                               long id) {
        // The position is passed as is. onNothingSelected leaves the current state untouched.
        activity.loadTypes(position);
    }

    /**
     * Left empty because the interface requires it.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
