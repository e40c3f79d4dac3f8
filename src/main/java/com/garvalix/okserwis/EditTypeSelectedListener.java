/*
 * Spinner listener that copies the chosen engine version's capacity and power into the edit
 * screen's text views.
 */
package com.garvalix.okserwis;

import android.view.View;
import android.widget.AdapterView;

class EditTypeSelectedListener implements AdapterView.OnItemSelectedListener {

    final EditVehicleActivity activity;

    EditTypeSelectedListener(EditVehicleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position,
                               long id) {
        // position indexes versions directly, so the spinner must list versions in the same order.
        // " KM" is stripped so only the number remains.
        activity.engineVersionView.setText(activity.versions.get(position).capacity);
        // Only " KM" with a leading space is removed, so "105 KM" becomes "105" while "105KM"
        // stays as it is.
        activity.enginePowerView.setText(activity.versions.get(position).horsePower.replace(" KM", ""));
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
